/*
 * Builds and shows a message confirmation dialog at 80% of the screen width as soon as it is
 * constructed, and dims the host activity's window while it is open. The confirm button passes the
 * shown message to the listener set with setOnButtoneClickListener and then dismisses. Cancel only
 * dismisses. Every close path restores full window alpha, and the dismiss listener restores it
 * again. KillDialog drops the Dialog, after which show does nothing.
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
 * Confirmation dialog that shows a message, dims the host activity while open and restores it
 * on dismiss. The context must be an Activity, because it is cast to one for the display size and
 * the window alpha.
 */
public class MessageDeteleDialog {
    private Dialog dialog;
    private Context context;

    private String message = "";

    public MessageDeteleDialog(String message, Context context) {
        this.context = context;
        this.message = message;
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
                setBgBlack();
            }
            return;
        }
        // Inflating, wiring and sizing all finish before the first show, so setters chained after
        // construction run while the dialog is already visible.
        dialog = new Dialog(context, R.style.CustomDialog);
        View layout = LayoutInflater.from(context).inflate(
                R.layout.message_detele_dialog, null);
        initDialogView(layout);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        final Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 80% of the display width, truncated to int: a display 1080 px wide gives 864
        // px.
        params.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        setBgBlack();
        // Restores the host window on any dismissal, including the back key, which the button
        // handlers do not cover.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBgwrite();
            }
        });
    }

    private void initDialogView(View view) {
        TextView tvMessage = view
                .findViewById(R.id.tv_phone_number);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvDetele = view.findViewById(R.id.tv_determine);

        tvMessage.setText(message);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(dialog != null){
                   dialog.dismiss();
                   setBgwrite();
               }
            }
        });
        tvDetele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the shown text, and must be set before this button is tapped.
                onButtoneClickListener.onClickListener(message);
                setBgwrite();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Dismisses if showing, then clears the reference, so later calls to show and the dismiss
     * calls in the button handlers are skipped by their null checks.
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
     * Dims by lowering the host activity window's own alpha to 0.6 and adding FLAG_DIM_BEHIND to
     * that window.
     */
    public void setBgBlack() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.6f;
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Sets fixed values instead of undoing a change, so the double call from a button and then the
     * dismiss listener gives the same result.
     */
    public void setBgwrite() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public interface onButtoneClickListener {
        public void onClickListener(String message);
    }

    private onButtoneClickListener onButtoneClickListener;

    public MessageDeteleDialog setOnButtoneClickListener(onButtoneClickListener onButtoneClickListener) {
        this.onButtoneClickListener = onButtoneClickListener;
        return this;
    }


    public MessageDeteleDialog show() {
        if (dialog != null)
            dialog.show();
        return this;
    }

}
