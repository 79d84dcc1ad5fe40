/*
 * Wraps a CountDownTimer and drives a TextView from its callbacks. Each tick disables the view and
 * shows the whole seconds left. Finishing or cancelling restores the text, the colours captured at
 * construction and the enabled state.
 */
package com.dalritor.policy.util;

import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "获取验证码" button: while running the button is disabled and shows the
 * seconds left; when done or cancelled it reads "获取验证码" again, in its first colour, and is
 * enabled.
 */
public class VerifyCodeTimer {
    private final TextView textView;
    private final ColorStateList textColors;
    private final CountDownTimer timer;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView textView) {
        this.textView = textView;
        // Captured now so onFinish can restore the colours the view had before anything changed
        // them during the countdown.
        this.textColors = textView.getTextColors();
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                VerifyCodeTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                VerifyCodeTimer.this.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }

    /** Stops the countdown; the button can be used again at once. */
    public void cancel() {
        timer.cancel();
        // CountDownTimer.cancel does not call onFinish, so it is called here to reset the button.
        onFinish();
    }

    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division drops the fraction: 59400 ms left shows 59.
        textView.setText((millisUntilFinished / 1000) + "秒后重新获取");
    }

    public void onFinish() {
        textView.setText("获取验证码");
        textView.setTextColor(textColors);
        textView.setEnabled(true);
    }
}
