/*
 * Backs a list of SignerBean rows and draws each as one text line: the username, four spaces, then
 * the state label that getState picks. Subclasses override getState to pick a different label.
 * updateList swaps the backing list and appendList adds a page to it; both trigger a redraw.
 */
package com.evberio.clm.ui.trainsys.trainmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.service.traintask.entity.SignerBean;
import com.evberio.clm.service.traintask.entity.TrainBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The enrolment rows of a training task: each trainee's name and enrolment state.
 */
public class BaomingManageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so getCount is 0 and appendList works before any updateList call.
     */
    private List<SignerBean> list = new ArrayList<>();

    public BaomingManageAdapter(Context context, TrainBean trainBean) {
        this.context = context;
    }

    /** Shows this list in place of the current rows; the list itself is kept, not copied. */
    public void updateList(List<SignerBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void appendList(List<SignerBean> list) {
        // Adds into the list object last given to updateList, so that caller's list grows as well.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list rather than a copy, so callers can edit rows in place and then
     * redraw.
     */
    public List<SignerBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SignerBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no view is being recycled; the layout is a single TextView, which
            // the cast below relies on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        SignerBean signerBean = getItem(position);
        ((TextView) convertView).setText(signerBean.getUsername() + "    " + getState(signerBean));
        return convertView;
    }

    protected String getState(SignerBean signerBean) {
        // Enrolment wins over a reminder: signupstatus "Y" reads 已报名 even when remindBaoming is
        // set; otherwise remindBaoming picks 已提醒 over 未报名.
        if ("Y".equals(signerBean.getSignupstatus())) {
            return "已报名";
        }
        return signerBean.isRemindBaoming() ? "已提醒" : "未报名";
    }
}
