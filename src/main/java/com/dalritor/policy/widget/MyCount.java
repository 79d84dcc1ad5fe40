/*
 * Runs a countdown on a TextView used as a resend button. Each tick disables it, greys it and
 * shows the whole seconds left. Finishing re-enables it and restores its colours and original
 * label. An optional OnEvent gets the seconds left on every tick, and 0 on finish.
 */
package com.dalritor.policy.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalritor.policy.R;

/**
 * Verification count down
 */
public class MyCount extends CountDownTimer {
    private TextView textView;
    private OnEvent onEvent;
    private String btnText;
    private boolean isOnTick = false;

    public MyCount(long millisInFuture, long countDownInterval,
                   TextView textView, String btnText) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.btnText = btnText;
    }

    public boolean isOnTick() {
        return isOnTick;
    }

    @Override
    public void onFinish() {
        isOnTick = false;
        textView.setEnabled(true);
        textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.rht_model_back2));
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.blue_color));
        textView.setText(btnText);
        if (onEvent != null)
            onEvent.onEvent(0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isOnTick = true;
        textView.setEnabled(false);
        textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.greay));
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.gray_color));
        // Integer division truncates, so 45,800 ms left shows 45 followed by the fixed suffix.
        textView.setText((millisUntilFinished / 1000) + " 秒后重发");
        if (onEvent != null)
            onEvent.onEvent(millisUntilFinished / 1000);
    }

    /**
     * Stops without reaching onFinish, so OnEvent gets no 0. Only the enabled state and the label
     * are restored, and the colours set by onTick stay.
     */
    public void reset() {
        cancel();
        isOnTick = false;
        textView.setEnabled(true);
        textView.setText(btnText);
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    public interface OnEvent {
        public void onEvent(long secondsLeft);
    }

}
