package com.evberio.clm.ui.trainsys.trainmanage.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evberio.clm.service.traintask.entity.SignerBean;
import com.evberio.clm.service.traintask.entity.TrainBean;

/**
 * The sign-in rows of a training task: each trainee's name and sign-in time, or 未签到.
 */
public class SignupManageAdapter extends BaomingManageAdapter {

    public SignupManageAdapter(Context context, TrainBean trainBean) {
        super(context, trainBean);
    }

    @Override
    protected String getState(SignerBean signerBean) {
        return TextUtils.isEmpty(signerBean.getSignbefortime()) ? "未签到" : signerBean.getSignbefortime();
    }
}
