package com.evberio.clm.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * Shows an alert with the message and one positive button; a null listener just closes it.
     */
    public static AlertDialog createAlertDialogPositive(Activity activity, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .create();
        dialog.show();
        return dialog;
    }
}
