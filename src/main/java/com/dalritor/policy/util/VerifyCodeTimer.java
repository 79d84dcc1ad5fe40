package com.dalritor.policy.util;

import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "获取验证码" button: while running the button is disabled and shows the
 * seconds left; when done it reads "获取验证码" again, in its first colour, and is enabled.
 */
public class VerifyCodeTimer extends CountDownTimer {
    private final TextView textView;
    private final ColorStateList textColors;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.textColors = textView.getTextColors();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText((millisUntilFinished / 1000) + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("获取验证码");
        textView.setTextColor(textColors);
        textView.setEnabled(true);
    }
}
