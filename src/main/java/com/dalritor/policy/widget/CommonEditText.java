/*
 * Builds a horizontal row holding a fixed-size icon and a borderless single-line text field. Every
 * text, hint, input-type, length and listener call goes straight to the inner EditText. The icon's
 * image is set either once through setImageResource or, after showFocusChange, by the field's
 * focus listener on each focus change. Both children are created in the two-argument constructor,
 * so every method works right after construction.
 */
package com.dalritor.policy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An input field with an icon on its left. The icon can follow the field's focus
 * (showFocusChange) or be hidden (setImageViewVisibility).
 */
public class CommonEditText extends LinearLayout {

    private ImageView imageView;

    private EditText editText;

    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts dp to px. The icon is 20×20 dp with a 10 dp gap, so at density 3 it is 60 px
        // square with a 30 px right margin, and the int cast truncates any fraction.
        float density = getResources().getDisplayMetrics().density;

        imageView = new ImageView(context);
        LayoutParams imageParams = new LayoutParams((int) (20 * density), (int) (20 * density));
        imageParams.rightMargin = (int) (10 * density);
        addView(imageView, imageParams);

        editText = new EditText(context);
        // Replaces the EditText's default background drawable with a plain transparent colour, so
        // only the host's own background shows behind the text.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setHintTextColor(Color.parseColor("#BBBBBB"));
        // Width 0 with weight 1 gives the field all the width left after the icon and its margin;
        // once the icon is GONE, the field takes the whole row.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * One of the InputType values, e.g. TYPE_CLASS_NUMBER, or TYPE_CLASS_TEXT with
     * TYPE_TEXT_VARIATION_PASSWORD to mask the text.
     */
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * At most maxLength characters can be entered.
     */
    public void setMaxTextLength(int maxLength) {
        // setFilters replaces the whole filter array, so a filter set earlier on the field is
        // dropped, and a second call keeps only the last limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Sets the left icon (a drawable resource ID).
     */
    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * The left icon shows focusIcon while the field has focus and normalIcon otherwise.
     */
    public void showFocusChange(final int focusIcon, final int normalIcon) {
        // Replaces any earlier focus listener on the inner field. The icon changes only at the
        // first focus change, so the caller sets the starting icon with setImageResource.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                imageView.setImageResource(hasFocus ? focusIcon : normalIcon);
            }
        });
    }

    /**
     * Hides the left icon; the field takes its room.
     */
    public void setImageViewVisibility() {
        imageView.setVisibility(GONE);
    }

    public Editable getText() {
        // Returns the field's live Editable, so edits made to it change the field's text.
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
