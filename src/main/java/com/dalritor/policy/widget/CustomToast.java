/*
 * Shows a short toast centred on the screen as a side effect of the constructor; the kept Toast
 * reference isn't read again by this class.
 */
package com.dalritor.policy.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short toast in the middle of the screen. Creating it shows it.
 */
public class CustomToast {

    private Toast toast;

    public CustomToast(Context context, String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
