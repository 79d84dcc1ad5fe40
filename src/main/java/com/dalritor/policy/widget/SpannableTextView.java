/*
 * Two builders read the view's current text, add ForegroundColorSpans to a SpannableStringBuilder,
 * and wrap it in a SpanBuilder whose apply() sets it back on this same view. buildColor copies the
 * current text with its spans, so earlier colouring survives. buildColors starts from the plain
 * string, so earlier spans are lost. Nothing changes on screen until apply() runs.
 */
package com.dalritor.policy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that colours parts of its current text. buildColor/buildColors prepare the coloured
 * text from what the view shows now; apply() puts it on the view.
 */
public class SpannableTextView extends TextView {

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours every occurrence of target in the text. Example: buildColor("《协议》", "#0090FF") on
     * "同意《协议》" colours "《协议》".
     */
    public SpanBuilder buildColor(String target, String hexColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        // parseColor throws IllegalArgumentException for a malformed colour string before any text
        // is touched.
        int color = Color.parseColor(hexColor);
        String text = builder.toString();
        int start = text.indexOf(target);
        // The length check matters because an empty target matches at every index without moving
        // start, which would loop forever.
        while (start >= 0 && target.length() > 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap; target "aa" in "aaa"
            // colours only indexes 0 to 2.
            start = text.indexOf(target, start + target.length());
        }
        return new SpanBuilder(builder);
    }

    /**
     * Colours the text between each pair of delimiters and drops the delimiters. Example:
     * buildColors("#", "#FFAF00") on "您的#【保单留存】#服务" gives "您的【保单留存】服务" with
     * "【保单留存】" coloured. An unpaired last delimiter is kept as text.
     */
    public SpanBuilder buildColors(String delimiter, String hexColor) {
        int color = Color.parseColor(hexColor);
        String text = getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int from = 0;
        while (true) {
            int open = text.indexOf(delimiter, from);
            // The closer is searched after the opener's end. In "a#b#c#d", the first pair colours
            // "b" and sets from to 4. The next opener at 5 has no closer, so "c#d" is appended as
            // is, giving "abc#d".
            int close = open < 0 ? -1 : text.indexOf(delimiter, open + delimiter.length());
            if (close < 0) {
                builder.append(text.substring(from));
                break;
            }
            builder.append(text.substring(from, open));
            // spanStart counts in the builder, which is shorter than the source by the dropped
            // delimiters; in "您的#【保单留存】#服务" it is 2.
            int spanStart = builder.length();
            builder.append(text.substring(open + delimiter.length(), close));
            builder.setSpan(new ForegroundColorSpan(color), spanStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = close + delimiter.length();
        }
        return new SpanBuilder(builder);
    }

    /**
     * The coloured text waiting to be shown.
     */
    public class SpanBuilder {

        private final CharSequence text;

        SpanBuilder(CharSequence text) {
            // Holds the finished text; apply() can run more than once and always targets the view
            // that built it.
            this.text = text;
        }

        public void apply() {
            setText(text);
        }
    }
}
