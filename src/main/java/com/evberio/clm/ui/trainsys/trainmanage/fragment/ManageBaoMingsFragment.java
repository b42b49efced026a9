/*
 * Shows the paged sign-up list for one training task and lets the user send a one-tap reminder to
 * every row not yet signed up. onLoadView binds the views, reads the TrainBean from the arguments,
 * builds the adapter and registers the callbacks. All list loading goes through requestData, which
 * only the refresh and load-more callbacks, a tap on the loading tips and the
 * TrainDetailFinishManager callback start. pageNo carries over between calls, so a refresh must
 * reset it before any load-more increments it. Each network callback returns early once the
 * fragment is destroyed, and onDestroyView closes the reminder dialog for that case.
 */
package com.evberio.clm.ui.trainsys.trainmanage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.SignerBean;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.trainsys.trainmanage.adapter.BaomingManageAdapter;
import com.evberio.clm.ui.trainsys.trainmanage.listener.TrainDetailFinishListener;
import com.evberio.clm.ui.trainsys.trainmanage.listener.TrainDetailFinishManager;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.LoadUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageBaoMingsFragment extends BaseFragment {

    //默认页为1，可在这基础上做修改
    private int pageNo = 1;
    //默认adapter条目数为10，可在这基础上做修改
    private int pageSize = 10;
    /**
     * Holds the rows on screen; requestData replaces or appends to its list, and remindAll reads
     * that list and changes its rows in place.
     */
    private BaomingManageAdapter adapter;

    /**
     * Task being managed. Its task id keys both requests, and its teacher id is used to filter
     * rows out of each page.
     */
    private TrainBean trainBean;

    //提醒时的加载框，Fragment销毁时关掉
    private LoadingDialog dialog;

    /**
     * Pull-to-refresh list; load-more is enabled only while the last response reported a further
     * page.
     */
    @BindView(R.id.xlv_baoming_manage)
    XListView listView;

    /**
     * Passed together with loadingLayout to LoadUtil, which switches between the list and the
     * loading, empty or error state.
     */
    @BindView(R.id.rl_xlv_baoming)
    LinearLayout rlXlistview;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Views are bound before initView uses listView and loadingLayout, and the arguments are read
     * first because the adapter is built with trainBean. Nothing is requested here; the first load
     * comes from one of the callbacks registered below.
     */
    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_baomings, null);
        ButterKnife.bind(this, view);
        initArgs();
        initView();
        initListener();
        return view;
    }

    private void initArgs() {
        // The key is the text of the string resource R.string.bunle, so the caller must store the
        // bean under that same text.
        trainBean = (TrainBean) getArguments().getSerializable(getContext().getString(R.string.bunle));
        // An empty bean stands in when no argument was given, so later getTaskId and
        // getTeacherUserId calls have an object to call.
        if (trainBean == null) {
            trainBean = new TrainBean();
        }
    }

    private void initListener() {
        // The callback swaps in the new bean and reloads from page 1. The adapter still holds the
        // bean passed to it in initView, because only the field is reassigned.
        TrainDetailFinishManager.getInstant().setTrainDetailFinishListener_baoming(new TrainDetailFinishListener() {
            @Override
            public void trainDetailFinish(TrainBean trainBean) {
                ManageBaoMingsFragment.this.trainBean = trainBean;
                requestData(true);
            }
        });
    }

    private void initView() {
        adapter = new BaomingManageAdapter(getContext(), trainBean);
        listView.setAdapter(adapter);
        // Load-more starts off and is switched on only by a response whose hasNext is true.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        // Tapping the tips area after an empty or failed load retries from page 1.
        loadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                requestData(true);
            }
        });
    }

    /**
     * Only the one-tap remind button is routed here, and it leads to remindAll.
     */
    @OnClick(R.id.tv_remind_onekey)
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_remind_onekey:
                remindAll();
                break;
        }
    }

    /**
     * isUpdate true resets pageNo to 1, shows the loading state and later replaces the adapter
     * contents. False requests the next page and appends it, so one refresh followed by two
     * load-mores requests pages 1, 2 and 3.
     */
    private void requestData(final boolean isUpdate) {
        if (isUpdate) {
            pageNo = 1;
            LoadUtil.isLoading(loadingLayout, rlXlistview);
        } else {
            pageNo++;
        }

        TrainBizImp.getInstance().trainManageBaoMingList(trainBean.getTaskId(), pageNo, pageSize, new PageConverter.PageResponseCallback<SignerBean>() {
            @Override
            public void onRequestFinish() {
                //如果Fragment销毁了，return
                if (isFragmentDestroy(ManageBaoMingsFragment.this)) {
                    return;
                }
                // Ends the pull-to-refresh animation once the request completes.
                listView.stopRefresh();
            }

            @Override
            public void onSuccess(Response<PageResponse<SignerBean>> response) {
                //如果Fragment销毁了，return
                if (isFragmentDestroy(ManageBaoMingsFragment.this)) {
                    return;
                }
                // An execute status of 1 is handled as a server-side failure, and its error
                // message replaces the list.
                if (response.getExecuteStatus() == 1) {
                    LoadUtil.loadFail(loadingLayout, rlXlistview, response.getErrorMsg());
                } else {
                    PageResponse<SignerBean> result = response.getValues();
                    // Load-more stays possible only while the server says another page exists.
                    if (result.hasNext()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    List<SignerBean> list = result.getResult();
                    // An empty page shows the no-content tip in place of the list. This happens on
                    // load-more as well as on refresh.
                    if (list.size() == 0) {//若没有内容
                        LoadUtil.loadFail(loadingLayout, rlXlistview, "暂无相关内容");
                    } else {
                        LoadUtil.loadSuccess(loadingLayout, rlXlistview);
                        //学员列表里去掉老师
                        for (int i = 0; i < list.size(); i++) {
                            SignerBean signerBean = list.get(i);
                            // Rows whose user id equals the task's teacher id are removed from the
                            // page list in place before it reaches the adapter, so a page can hold
                            // fewer than pageSize rows.
                            if (trainBean.getTeacherUserId() == signerBean.getUserid()) {
                                list.remove(i);
                            }
                        }
                        // A refresh replaces everything shown; a load-more adds the page after the
                        // rows already listed.
                        if (isUpdate) {
                            adapter.updateList(list);
                        } else {
                            adapter.appendList(list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                //如果Fragment销毁了，return
                if (isFragmentDestroy(ManageBaoMingsFragment.this)) {
                    return;
                }
                // Network or transport failure shows the message in the loading layout, as a
                // server failure does.
                LoadUtil.loadFail(loadingLayout, rlXlistview, errorMsg);
            }
        });
    }

    //提醒报名操作
    private void remindAll() {
        // This is the adapter's own list, captured for the callback. Only rows whose sign-up
        // status is "N" are collected, so with 10 rows of which 3 are "N", three user ids are
        // sent.
        final List<SignerBean> list = adapter.getList();
        ArrayList<Long> userIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SignerBean signerBean = list.get(i);
            if (signerBean.getSignupstatus().equals("N")) {
                userIds.add(signerBean.getUserid());
            }
        }

        // Shown before the request and dismissed in onRequestFinish, or in onDestroyView if the
        // fragment is gone by then.
        dialog = new LoadingDialog(getContext());
        dialog.show();

        // One request carries every collected id for this task.
        TrainBizImp.getInstance().trainManageRemindBaoMing(trainBean.getTaskId(), userIds, new ResponseCallback<Response>() {
            @Override
            public void onRequestFinish() {
                //如果Fragment销毁了，return
                if (isFragmentDestroy(ManageBaoMingsFragment.this)) {
                    return;
                }
                // Skipped when the fragment is destroyed; onDestroyView dismisses the dialog in
                // that case.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(Response response) {
                //如果Fragment销毁了，return
                if (isFragmentDestroy(ManageBaoMingsFragment.this)) {
                    return;
                }
                if (response.getExecuteStatus() == 1) {
                    ToastUtil.show(getContext(), response.getErrorMsg());
                } else {
                    ToastUtils.showSuccessToast(getContext(), "提醒成功");
                    // Each row still at status "N" is flagged as reminded. The same list is then
                    // passed to updateList so the adapter redraws the flags.
                    for (int i = 0; i < list.size(); i++) {
                        SignerBean signerBean = list.get(i);
                        if (signerBean.getSignupstatus().equals("N")) {
                            signerBean.setRemindBaoming(true);
                        }
                    }
                    adapter.updateList(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                //如果Fragment销毁了，return
                if (isFragmentDestroy(ManageBaoMingsFragment.this)) {
                    return;
                }
                // A failed request leaves every row unchanged and only shows the message.
                ToastUtil.show(getContext(), errorMsg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onRequestFinish returns early once the fragment is destroyed, so without this the dialog
        // could stay on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
