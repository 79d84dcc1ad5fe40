/*
 * Collects text into one SpannableStringBuilder through chained append calls. Each styled piece
 * gets its own ClickableSpan covering exactly its characters. show() then hands the whole text to
 * the TextView once; nothing reaches the view before that. Each getInstance call makes a new
 * builder, so instances never share text.
 */
package com.dalritor.policy.widget;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a TextView's text piece by piece, where a piece may be coloured and clickable.
 * Example: getInstance(tv).append("说明，").append("查看规则", color, true, listener).show().
 */
public class MagicTextViewUtil {

    private TextView textView;

    private SpannableStringBuilder builder = new SpannableStringBuilder();

    private MagicTextViewUtil(TextView textView) {
        this.textView = textView;
    }

    public static MagicTextViewUtil getInstance(TextView textView) {
        return new MagicTextViewUtil(textView);
    }

    /**
     * Appends plain text.
     */
    public MagicTextViewUtil append(String text) {
        builder.append(text);
        return this;
    }

    /**
     * Appends text drawn in color (an ARGB value), underlined when underline is true; a tap on it
     * calls listener.onClick with this text.
     */
    public MagicTextViewUtil append(final String text, final int color, final boolean underline, final OnTextClickListener listener) {
        // start is read before the append, so the span covers exactly the new characters; after
        // "说明，" (3 chars), appending "查看规则" spans 3 to 7.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(text);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Puts the built text on the TextView and makes its clickable pieces respond to taps.
     */
    public void show() {
        textView.setText(builder);
        // Without LinkMovementMethod the ClickableSpans are drawn, but taps on them never reach
        // onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background tint a pressed clickable piece would
        // otherwise get.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    public interface OnTextClickListener {
        void onClick(String text);
    }
}
