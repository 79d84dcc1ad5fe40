/*
 * A ViewFlipper whose constructor fixes a 3-second flip interval and a slide-up pair of
 * animations. setNotices only stores the list. start() rebuilds one TextView child per notice and
 * flips through them. Children are rebuilt only in start(), so a changed list shows after the next
 * start() call.
 */
package com.dalritor.policy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line notice board: each notice is a line, and the lines scroll up one after another.
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    private static final int ANIM_DURATION = 500;

    private List<String> notices = new ArrayList<>();

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The incoming line starts one full own height below (Y from 1 to 0), while the outgoing
        // line moves from 0 to −1. One line pushes the other up over 500 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the notices; start() shows them.
     */
    public void setNotices(List<String> notices) {
        // The list reference itself is kept; start() reads whatever it holds at call time, and
        // null is accepted there.
        this.notices = notices;
    }

    /**
     * Shows the notices from the first one; with more than one they scroll in turn.
     */
    public void start() {
        // Stopping and clearing first lets start() be called repeatedly: the old lines go before
        // the new ones are added, and flipping never runs over a cleared child list.
        stopFlipping();
        removeAllViews();
        if (notices == null || notices.isEmpty()) {
            return;
        }
        for (String notice : notices) {
            addView(createLine(notice));
        }
        // With one notice there is nothing to turn to, so flipping isn't started and the single
        // line stays put.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    private TextView createLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setSingleLine(true);
        // A long notice is cut to one line ending in an ellipsis rather than wrapping onto a
        // second line.
        line.setEllipsize(TextUtils.TruncateAt.END);
        line.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        line.setTextColor(Color.parseColor("#333333"));
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return line;
    }
}
