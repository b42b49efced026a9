/*
 * Shows the paged sign-in list for one training task and lets the user sign in every listed
 * student who has not yet signed in, in one tap. onLoadView binds the views, reads the TrainBean
 * from the arguments, builds the adapter and registers the callbacks. All list loading goes
 * through requestData, which only the refresh and load-more callbacks, a tap on the loading tips
 * and the TrainDetailFinishManager callback start. pageNo carries over between calls, so a refresh
 * resets it before any load-more increments it. Each network callback returns early once the
 * fragment is destroyed, and onDestroyView closes the sign-in dialog for that case.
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
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.trainsys.trainmanage.adapter.SignupManageAdapter;
import com.evberio.clm.ui.trainsys.trainmanage.listener.TrainDetailFinishListener;
import com.evberio.clm.ui.trainsys.trainmanage.listener.TrainDetailFinishManager;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.LoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc The type Manage signups fragment.
 */
public class ManageSignUpsFragment extends BaseFragment {

    //默认页为1，可在这基础上做修改
    private int pageNo = 1;
    //默认adapter条目数为10，可在这基础上做修改
    private int pageSize = 10;
    /**
     * Holds the rows on screen; requestData replaces or appends to its list, and signupAll reads
     * that list and changes its rows in place.
     */
    private SignupManageAdapter adapter;

    /**
     * Task being managed. Its task id keys both requests, and its teacher id is used to filter
     * rows out of each page.
     */
    private TrainBean trainBean;

    //签到时的加载框，Fragment销毁时关掉
    private LoadingDialog dialog;

    /**
     * Pull-to-refresh list; load-more is enabled only while the last response reported a further
     * page.
     */
    @BindView(R.id.xlv_signup_manage)
    XListView listView;

    /**
     * Passed together with loadingLayout to LoadUtil, which switches between the list and the
     * loading, empty or error state.
     */
    @BindView(R.id.rl_xlv_signup)
    LinearLayout rlXlistview;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Arguments are read before initView because the adapter is built with trainBean. No request
     * is sent here; the first page comes from one of the callbacks set up below.
     */
    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_signups, null);
        ButterKnife.bind(this, view);
        initArgs();
        initView();
        initListener();
        return view;
    }

    private void initArgs() {
        // The key is the text of the string resource R.string.bunle; a caller must store the bean
        // under that same text.
        trainBean = (TrainBean) getArguments().getSerializable(getContext().getString(R.string.bunle));
        // Without an argument an empty bean is used, so the task id and teacher id calls still
        // have an object to call.
        if (trainBean == null) {
            trainBean = new TrainBean();
        }
    }

    private void initView() {
        // The adapter receives trainBean once. A later swap of the field in initListener does not
        // reach it.
        adapter = new SignupManageAdapter(getContext(), trainBean);
        listView.setAdapter(adapter);
        // Stays off until a response reports hasNext.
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

    private void initListener() {
        // The callback replaces trainBean with the delivered bean and reloads from page 1.
        TrainDetailFinishManager.getInstant().setTrainDetailFinishListener_signup(new TrainDetailFinishListener() {
            @Override
            public void trainDetailFinish(TrainBean trainBean) {
                ManageSignUpsFragment.this.trainBean = trainBean;
                requestData(true);
            }
        });
    }

    /**
     * Only the one-tap sign-in button is routed here, and it leads to signupAll.
     */
    @OnClick(R.id.tv_signup_onekey)
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_signup_onekey:
                signupAll();
                break;
        }
    }

    /**
     * isUpdate true resets pageNo to 1 and shows the loading state, and its page replaces the
     * list. False moves to the next page, whose rows are appended.
     */
    private void requestData(final boolean isUpdate) {
        if (isUpdate) {
            pageNo = 1;
            LoadUtil.isLoading(loadingLayout, rlXlistview);
        } else {
            pageNo++;
        }

        TrainBizImp.getInstance().trainManageSignUpList(trainBean.getTaskId(), pageNo, pageSize, new PageConverter.PageResponseCallback<SignerBean>() {
            @Override
            public void onRequestFinish() {
                //如果Fragment销毁了，return
                if (isFragmentDestroy(ManageSignUpsFragment.this)) {
                    return;
                }
                // Stops the pull-to-refresh animation once the request completes.
                listView.stopRefresh();
            }

            @Override
            public void onSuccess(Response<PageResponse<SignerBean>> response) {
                //如果Fragment销毁了，return
                if (isFragmentDestroy(ManageSignUpsFragment.this)) {
                    return;
                }

                // An execute status of 1 is treated as a server-side failure and its message
                // replaces the list.
                if (response.getExecuteStatus() == 1) {
                    LoadUtil.loadFail(loadingLayout, rlXlistview, response.getErrorMsg());
                } else {
                    PageResponse<SignerBean> result = response.getValues();
                    // Load-more is enabled only while the server reports another page.
                    if (result.hasNext()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    List<SignerBean> list = result.getResult();
                    // An empty page, even from load-more, shows the no-content tip in place of the
                    // list.
                    if (list.size() == 0) {//若没有内容
                        LoadUtil.loadFail(loadingLayout, rlXlistview, "暂无相关内容");
                    } else {
                        LoadUtil.loadSuccess(loadingLayout, rlXlistview);
                        //学员列表里去掉老师
                        for (int i = 0; i < list.size(); i++) {
                            SignerBean signerBean = list.get(i);
                            // Rows whose user id equals the teacher id are removed from this page
                            // in place, so the adapter can receive fewer than pageSize rows.
                            if (trainBean.getTeacherUserId() == signerBean.getUserid()) {
                                list.remove(i);
                            }
                        }
                        // A refresh replaces the shown rows; a load-more appends after them.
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
                if (isFragmentDestroy(ManageSignUpsFragment.this)) {
                    return;
                }
                // Network or transport failure shows the message in the loading layout.
                LoadUtil.loadFail(loadingLayout, rlXlistview, errorMsg);
            }
        });
    }

    //帮助学生一键签到
    private void signupAll() {
        // This is the adapter's own list, captured for the callback. Rows whose getSignbefortime()
        // is an empty string are collected; with 10 rows of which 4 are empty, four ids are sent.
        final List<SignerBean> list = adapter.getList();
        ArrayList<Long> userIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SignerBean signerBean = list.get(i);
            if (signerBean.getSignbefortime().equals("")) {
                userIds.add(signerBean.getUserid());
            }
        }
        // When no row qualifies, an alert is shown and no request is sent. After a successful
        // sign-in, a second tap takes this branch because those rows are no longer empty.
        if (userIds.size() == 0) {
            //所有学员都已签到
            DialogUtil.createAlertDialogPositive(getActivity(), "当前学员都已签到,下拉查看更多学员状态", null);
        } else {

            // Shown before the request and dismissed in onRequestFinish, or in onDestroyView if the
            // fragment is already destroyed.
            dialog = new LoadingDialog(getContext());
            dialog.show();

            // One request signs in every collected id for this task.
            TrainBizImp.getInstance().trainManageHelpSignUp(trainBean.getTaskId(), userIds, new ResponseCallback<Response>() {
                @Override
                public void onRequestFinish() {
                    //如果Fragment销毁了，return
                    if (isFragmentDestroy(ManageSignUpsFragment.this)) {
                        return;
                    }
                    // Skipped after destruction; onDestroyView dismisses the dialog then.
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(Response response) {
                    //如果Fragment销毁了，return
                    if (isFragmentDestroy(ManageSignUpsFragment.this)) {
                        return;
                    }
                    if (response.getExecuteStatus() == 1) {
                        ToastUtil.show(getContext(), response.getErrorMsg());
                    } else {
                        // The rows just signed in are marked "已签到", so the empty check in
                        // signupAll no longer selects them. The same list is then passed to
                        // updateList to redraw.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getSignbefortime().equals("")) {
                                list.get(i).setSignbefortime("已签到");
                            }
                        }
                        adapter.updateList(list);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    //如果Fragment销毁了，return
                    if (isFragmentDestroy(ManageSignUpsFragment.this)) {
                        return;
                    }
                    // On failure no row is changed and only the message is shown.
                    ToastUtil.show(getContext(), errorMsg);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onRequestFinish returns early once the fragment is destroyed, so the dialog is dismissed
        // here instead.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
