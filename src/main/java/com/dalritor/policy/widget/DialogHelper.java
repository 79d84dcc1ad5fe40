/*
 * Two static factories set up the app's wait and confirm dialogs from a context and a message,
 * leaving show and dismiss to the caller.
 */
package com.dalritor.policy.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's common dialogs. Neither method shows its dialog; callers call show().
 */
public class DialogHelper {

    /**
     * A spinner with a message, for the time a request runs. It can't be dismissed by a tap
     * outside; callers dismiss it when the answer comes.
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        // Only outside taps are turned off; the back key can still cancel the dialog.
        waitDialog.setCanceledOnTouchOutside(false);
        return waitDialog;
    }

    /**
     * A message with "确定", which runs onOkClickListener, and "取消", which only closes it.
     */
    public static AlertDialog.Builder getMessageDialog(Context context, String message, DialogInterface.OnClickListener onOkClickListener) {
        // A builder is returned rather than a dialog, so callers can add a title or other options
        // before create() or show().
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOkClickListener)
                .setNegativeButton("取消", null);
    }
}
