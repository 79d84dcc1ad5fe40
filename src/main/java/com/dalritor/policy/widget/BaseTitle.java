/*
 * Title bar view that inflates layout_top_view and fills it from the titleText, leftText,
 * rightText and withoutBack XML attributes. Empty or absent texts leave the layout's own content,
 * and the left and right texts are shown only when given. Clicking the left area finishes the host
 * Activity by default, and setLeftListener replaces that action. Each function icon becomes
 * visible when an image is first set on it, and its click listener is set separately.
 */
package com.dalritor.policy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalritor.policy.R;

/**
 * 封装标题公共组件
 */


public class BaseTitle extends RelativeLayout {

    /**
     * 标题栏文字
     */
    private String mTitle;

    /**
     * 标题左边文字
     */
    private String mLeftText;

    /**
     * 标题右边文字
     */
    private String mRightText;

    /**
     * 是否隐藏返回
     */
    private boolean hideBackImg = false;

    /**
     * 标题栏文字
     */
    private TextView tvTitle;

    /**
     * 标题左文
     */
    private TextView tvLeft;

    /**
     * 标题右边文字
     */
    private TextView tvRight;

    /**
     * 后退图标
     */
    private ImageView ivBack;

    /**
     * 左边功能图标
     */
    private ImageView ivLeftFun;

    /**
     * 右边功能图标
     */
    private ImageView ivRightFun;

    /**
     * Container for the back area. It receives the left click listener and is what the withoutBack
     * attribute and setBackShow show or hide.
     */
    private LinearLayout llLeft;


    /**
     * With no attributes, the back area stays visible and every text comes from the layout.
     */
    public BaseTitle(Context context) {
        super(context);
        initView(context, null);
    }

    public BaseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BaseTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        // When attrs is null, the four fields keep their defaults of null, null, null and false.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BaseTitle);
            // recycle must follow the last read.
            mTitle = typedArray.getString(R.styleable.BaseTitle_titleText);
            mLeftText = typedArray.getString(R.styleable.BaseTitle_leftText);
            mRightText = typedArray.getString(R.styleable.BaseTitle_rightText);
            hideBackImg = typedArray.getBoolean(R.styleable.BaseTitle_withoutBack, false);
            typedArray.recycle();
        }
        // Inflation comes after the attributes are read, and the lookups come after inflation, so
        // the values can be applied at once.
        LayoutInflater.from(context).inflate(R.layout.layout_top_view, this, true);
        llLeft = findViewById(R.id.ll_left);
        tvLeft = findViewById(R.id.tv_left);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_left);
        ivLeftFun = findViewById(R.id.iv_left_func);
        ivRightFun = findViewById(R.id.iv_right_func);
        tvRight = findViewById(R.id.tv_right);
        // GONE also gives up the area's space, unlike the INVISIBLE that setBackShow(false) uses.
        if (hideBackImg) {
            llLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        // The text view becomes visible only when a text is given, and otherwise it keeps the
        // layout's visibility.
        if (!TextUtils.isEmpty(mLeftText)) {
            tvLeft.setText(mLeftText);
            tvLeft.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mRightText)) {
            tvRight.setText(mRightText);
            tvRight.setVisibility(View.VISIBLE);
        }
        // Set last so the default back action is always present until a caller replaces it.
        setLeftListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof test is false for null and for any context that is not itself an
                // Activity, such as a wrapper. In those cases the click does nothing.
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setBackShow(boolean show) {
        // false keeps the space with INVISIBLE, and true also reverses a withoutBack hide.
        llLeft.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置左边功能  图标点击
     *
     * @param listener 监听
     */
    public void setIvLeftFunListener(OnClickListener listener) {
        ivLeftFun.setOnClickListener(listener);
    }

    /**
     * 设置右边功能  图标点击
     *
     * @param listener 监听
     */
    public void setIvRightFunListener(OnClickListener listener) {
        ivRightFun.setOnClickListener(listener);
    }

    /**
     * 设置左边功能 icon
     */
    public void setLeftFuncIcon(int imgID) {
        // Only GONE is switched to VISIBLE, so an icon that was made INVISIBLE stays hidden even
        // after its image is set.
        if (ivLeftFun.getVisibility() == View.GONE) {
            ivLeftFun.setVisibility(View.VISIBLE);
        }
        ivLeftFun.setImageResource(imgID);
    }

    /**
     * 设置左点击事件
     *
     * @param listener 监听
     */
    public void setLeftListener(OnClickListener listener) {
        // Replaces the default finish listener from initView.
        llLeft.setOnClickListener(listener);
    }

    /**
     * 设置右边功能 icon
     */
    public void setRightFuncIcon(int imgID) {
        // Same rule as setLeftFuncIcon, so an INVISIBLE icon stays hidden.
        if (ivRightFun.getVisibility() == View.GONE) {
            ivRightFun.setVisibility(View.VISIBLE);
        }
        ivRightFun.setImageResource(imgID);
    }

    /**
     * 设置右边文字监听
     *
     * @param listener 监听事件
     */
    public void setRightTextListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置标题颜色
     *
     * @param color 颜色
     */
    public void setTitleColor(int color) {
        // Takes a resolved color value, not a resource id, unlike
        // AuthenticationItem.setContentTextColor.
        tvTitle.setTextColor(color);
    }

    /**
     * 标题是否显示
     *
     * @param visibility 是否显示
     */
    public void setTitleVisibility(int visibility) {
        tvTitle.setVisibility(visibility);
    }
}
