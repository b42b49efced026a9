/*
 * Forwards a success message to ToastUtil, which shows it as a short toast.
 */
package com.evberio.clm.service.util;

import android.content.Context;

import com.evberio.clm.ui.util.ToastUtil;

public class ToastUtils {

    public static void showSuccessToast(Context context, String message) {
        ToastUtil.show(context, message);
    }
}
