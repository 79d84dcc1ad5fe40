/*
 * Dialog that shows a phone number with cancel and confirm buttons. It is built and shown in the
 * constructor at 80% of the screen width and ignores touches outside it. While it shows, the host
 * Activity window is set to 0.6 alpha with FLAG_DIM_BEHIND. Cancel, confirm and any dismiss
 * restore the window through setBgwrite. Confirm passes the number to the listener set by
 * setOnButtoneClickListener. KillDialog dismisses the dialog and drops it, after which show does
 * nothing.
 */
package com.dalritor.policy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalritor.policy.R;

/**
 * 电话拨打窗口
 *
 */
public class CallPhoneDialog {
    /**
     * Replaced in the constructor before initDialogView reads it.
     */
    private String phoneNumber = "";

    private Context context;

    /**
     * Null until the constructor builds it, and null again after KillDialog.
     */
    private Dialog dialog;

    /**
     * Builds and shows the dialog at once, so no separate show() call is needed. context must be
     * an Activity, because the display and window are reached through a cast.
     */
    public CallPhoneDialog(String phoneNumber, Context context) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        // dialog has no initializer, so it is null here and only the else branch runs from the
        // constructor.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
                setBgBlack();

            }
        } else {
            dialog = new Dialog(context, R.style.CustomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.call_phone_dialog, null);
            initDialogView(view);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            // For example, a display 1080 px wide gives a dialog 864 px wide.
            params.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            dialog.getWindow().setAttributes(params); // 设置生效

            dialog.show();
            setBgBlack();
            // Any dismiss, including a back press or KillDialog, restores the host window.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setBgwrite();
                }
            });
        }

    }

    private void initDialogView(View view) {


        TextView tvPhoneNumber = view.findViewById(R.id.tv_phone_number);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvDetermine = view.findViewById(R.id.tv_determine);

        // phoneNumber was assigned in the constructor before this method runs, so the real number
        // is shown.
        tvPhoneNumber.setText(phoneNumber);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    // The dismiss listener calls setBgwrite again, and setting the same values a
                    // second time has no further effect.
                    setBgwrite();
                }
            }
        });
        tvDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before confirm is tapped. With none, this call throws and
                // the dialog stays open.
                onButtoneClickListener.onClickListener(phoneNumber);
                setBgwrite();
                if (dialog != null) {
                    dialog.dismiss();

                }
            }
        });
    }

    private onButtoneClickListener onButtoneClickListener;

    public interface onButtoneClickListener {
        void onClickListener(String number);
    }

    /**
     * Returns this so the call can be chained with show.
     */
    public CallPhoneDialog setOnButtoneClickListener(onButtoneClickListener onButtoneClickListener) {
        this.onButtoneClickListener = onButtoneClickListener;
        return this;
    }

    /**
     * Unlike the constructor, this path does not call setBgBlack, so the host window is not
     * dimmed.
     */
    public CallPhoneDialog show() {
        if (null != dialog) {
            dialog.show();
        }
        return this;
    }

    /**
     * 关闭并清除对话框
     */
    public void KillDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * 设置背景白色
     */
    public void setBgwrite() {
        // Restores full window alpha and clears the FLAG_DIM_BEHIND that setBgBlack adds to the
        // host window.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 设置黑屏
     */
    public void setBgBlack() {
        // 0.6 alpha applies to the host Activity window, not to the dialog's own window.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.6f;
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
