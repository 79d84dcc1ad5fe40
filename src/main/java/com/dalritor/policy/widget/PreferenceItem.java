/*
 * Builds its whole layout in code. A vertical LinearLayout holds a horizontal row, made of a
 * weighted title, a content text and a ">" arrow, and a thin divider under it. The setters change
 * only the title and content TextViews' text, colour and visibility; the arrow and divider never
 * change.
 */
package com.dalritor.policy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A menu row: a title on the left, a content text and an arrow on the right, and a divider line
 * under it. The whole row takes the click.
 */
public class PreferenceItem extends LinearLayout {

    private TextView tvTitle;

    /**
     * 内容（右侧文字）
     */
    private TextView tvContent;

    public PreferenceItem(Context context) {
        this(context, null);
    }

    public PreferenceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 15 dp serves as the row's side padding and as the divider's left indent, so the line
        // starts under the title; at density 2 it is 30 px.
        int padding = (int) (15 * density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // A 50 dp minimum height keeps every row the same height even when both texts are empty.
        row.setMinimumHeight((int) (50 * density));
        row.setPadding(padding, 0, padding, 0);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 gives the title all leftover width, which pushes the content and
        // the arrow against the right edge.
        row.addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setTextColor(Color.parseColor("#999999"));
        row.addView(tvContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        arrow.setTextColor(Color.parseColor("#CCCCCC"));
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = (int) (8 * density);
        row.addView(arrow, arrowParams);

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // Half a dp tall but never under 1 px. At density 1, 0.5 truncates to 0 and max lifts it
        // to 1; at density 3, 1.5 truncates to 1 px.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density)));
        lineParams.leftMargin = padding;
        addView(line, lineParams);
    }

    public String getContent() {
        // Reads the displayed text; it is an empty string until content is set.
        return tvContent.getText().toString();
    }

    public void setContent(String text) {
        tvContent.setText(text);
    }

    /**
     * 描述：设置标题文字；visibility 为右侧内容文字的可见性（如 View.GONE 只留标题和箭头）.
     */
    public void setFunctionTitleLeft(String title, int visibility) {
        tvTitle.setText(title);
        // visibility goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE;
        // INVISIBLE still keeps the content's space in the row.
        tvContent.setVisibility(visibility);
    }

    /**
     * 描述：设置标题和右侧内容文字.
     */
    public void setFunctionTitleContentLeft(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    /**
     * 描述：设置标题、右侧内容文字及其可见性.
     */
    public void setFunctionTitleLeftOrRightn(String title, String content, int visibility) {
        tvTitle.setText(title);
        tvContent.setText(content);
        tvContent.setVisibility(visibility);
    }

    /**
     * color is a color resource ID, not an ARGB value.
     */
    public void setRightTextColor(int color) {
        // A raw ARGB value passed here would be looked up as a resource ID and fail with
        // Resources.NotFoundException.
        tvContent.setTextColor(getResources().getColor(color));
    }
}
