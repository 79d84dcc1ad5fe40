/*
 * Row widget that inflates widget_authentication_item into itself and exposes setters for its
 * title, content text, right-hand image and divider line. Every child view is found in init during
 * construction, so the setters work right after the constructor returns. setVisibility is
 * overridden to change only the right-hand image. Hiding the row therefore needs
 * setModelVisibility, which hides the inner RelativeLayout. Several setters change more than one
 * child at a time, for example the image and the divider together.
 */
package com.dalritor.policy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalritor.policy.R;

public class AuthenticationItem extends LinearLayout {

    /**
     * 内容
     */
    private TextView tvContent;

    /**
     * The setImageView, setImageViewOnClickListener and setOnClickListenter methods and the
     * overridden setVisibility all act on this view.
     */
    private ImageView imageView;

    private TextView tvTitle;

    /**
     * Inner row with id authentication_item. setFunctionMulti and setFunctionMultiPayment resize
     * it, and setModelVisibility hides it.
     */
    private RelativeLayout relativeLayout;

    /**
     * Divider line, hidden by setViewLineVisibility or set together with the image by the two
     * setFunctionMulti variants.
     */
    private View viewLine;

    private LayoutInflater mLayoutInflater;

    public AuthenticationItem(Context context) {
        // Delegates with no attributes, so the XML and code paths share init.
        this(context, null);
    }

    public AuthenticationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated children become children of this
        // LinearLayout, which is what lets findViewById below find them.
        mLayoutInflater.inflate(R.layout.widget_authentication_item, this, true);
        tvTitle = findViewById(R.id.tv_item_title);
        tvContent = findViewById(R.id.tv_item_content);
        imageView = findViewById(R.id.iv_item_right);
        viewLine = findViewById(R.id.view_item_line);
        relativeLayout = findViewById(R.id.authentication_item);
    }

    public String getContent() {
        return tvContent.getText().toString();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setContent(int resId) {
        tvContent.setText(resId);
    }

    public void setContent(String text) {
        tvContent.setText(text);
    }

    public void setContentTextColor(int color) {
        // Takes a color resource id and resolves it through getResources. A raw ARGB value is
        // looked up as an id instead and fails with Resources.NotFoundException.
        tvContent.setTextColor(getResources().getColor(color));
    }

    public void setContentTextSize(int size) {
        // TextView reads this value in sp, so 14 means 14sp.
        tvContent.setTextSize(size);
    }

    /**
     * 描述：设置标题、内容和右侧图片.
     *
     * @param title the title
     * @param text  the text
     * @param image the image
     */
    public void setFunctionMeation(String title, String text, int image) {
        tvTitle.setText(title);
        tvContent.setText(text);
        imageView.setImageResource(image);
    }

    /**
     * 描述：拿到图片设置是否可见
     *
     * @param title      the title
     * @param text       the text
     * @param visibility the visibility
     */
    public void setFunctionMulti(String title, String text, int visibility) {
        // Writes WRAP_CONTENT into the row's existing layout params, so the row's height follows
        // its contents.
        relativeLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        tvTitle.setText(title);
        tvContent.setText(text);
        // The same visibility value goes to both the image and the divider, so View.GONE hides
        // both.
        imageView.setVisibility(visibility);
        viewLine.setVisibility(visibility);
    }

    /**
     * 描述：拿到图片设置是否可见
     *
     * @param title      the title
     * @param text       the text
     * @param visibility the visibility
     */
    public void setFunctionMultiPayment(String title, String text, int visibility) {
        // The body is the same as setFunctionMulti's.
        relativeLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        tvTitle.setText(title);
        tvContent.setText(text);
        imageView.setVisibility(visibility);
        viewLine.setVisibility(visibility);
    }

    /**
     * 描述：设置标题文字.
     *
     * @param title      the title
     * @param visibility the visibility
     */
    public void setFunctionTitleLeft(String title, int visibility) {
        tvTitle.setText(title);
        // Changes only the title and the image, and the content text is left as it was.
        imageView.setVisibility(visibility);
    }

    /**
     * 描述：设置标题文字.
     *
     * @param title the title
     * @param text   the text
     */
    public void setFunctionTitleLeftOrRight(String title, String text) {
        tvTitle.setText(title);
        tvContent.setText(text);
    }

    /**
     * Takes a drawable resource ID.
     */
    public void setImageView(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Only the image is clickable through this, not the whole row. Each call replaces the previous
     * listener, as does setOnClickListenter.
     */
    public void setImageViewOnClickListener(OnClickListener onClickListener) {
        imageView.setOnClickListener(onClickListener);
    }

    /**
     * 描述：隐藏整个布局
     */
    public void setModelVisibility() {
        // This class has no method that makes the inner row visible again.
        relativeLayout.setVisibility(GONE);
    }

    public void setOnClickListenter(OnClickListener onClickListenter) {
        imageView.setOnClickListener(onClickListenter);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitle(String text) {
        tvTitle.setText(text);
    }

    public void setTitleTextSize(int size) {
        tvTitle.setTextSize(size);
    }

    /**
     * 描述：隐藏分隔线
     */
    public void setViewLineVisibility() {
        viewLine.setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Applies only to the image, so the widget itself never receives the new visibility.
        imageView.setVisibility(visibility);
    }
}
