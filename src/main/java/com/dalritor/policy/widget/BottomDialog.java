/*
 * Builds a dialog from a layout resource and anchors it full-width at the bottom over a
 * transparent window background. The listed view ids share one click handler, which closes the
 * dialog and passes the tapped view on. The listener can be set before or after showing, since it
 * is read only at click time.
 */
package com.dalritor.policy.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A menu sheet along the bottom of the screen. It shows the given layout, and a tap on any of the
 * given item ids closes the sheet and reports that item to the listener.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    private int layoutResId;

    private int[] clickIds;

    private OnBottomMenuItemClickListener listener;

    public BottomDialog(Context context, int layoutResId, int[] clickIds) {
        super(context);
        this.layoutResId = layoutResId;
        this.clickIds = clickIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        Window window = getWindow();
        // The transparent background lets the layout's own background and shape show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        for (int id : clickIds) {
            View item = findViewById(id);
            // An id missing from the layout is skipped rather than treated as an error.
            if (item != null) {
                item.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the listener runs, so the listener always runs with the dialog already
        // closing.
        dismiss();
        if (listener != null) {
            listener.onBottomMenuItemClick(this, view);
        }
    }

    public void setOnBottomMenuItemClickListener(OnBottomMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnBottomMenuItemClickListener {
        void onBottomMenuItemClick(BottomDialog dialog, View view);
    }
}
