// Stand-in for the zqrefresh (SmartRefreshLayout) library: a plain header with a state line and the last update time.
package com.zhangqie.zqrefresh.layout.header;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhangqie.zqrefresh.layout.api.RefreshHeader;
import com.zhangqie.zqrefresh.layout.constant.SpinnerStyle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView titleText;
    private final TextView timeText;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private Date lastUpdate;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        // Only two text lines are built, with no arrow or progress icon as the library's
        // ClassicsHeader shows.
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setText("下拉可以刷新");
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeText.setVisibility(GONE);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        showLastUpdate();
        return this;
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        // The style is only stored; SmartRefreshLayout here never reads it, so FixedBehind places
        // the header just as Translate does, unlike the library, where a FixedBehind header stays
        // behind the content as it slides.
        spinnerStyle = style;
        return this;
    }

    public ClassicsHeader setPrimaryColorId(int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    public ClassicsHeader setAccentColorId(int colorId) {
        int color = ContextCompat.getColor(getContext(), colorId);
        titleText.setTextColor(color);
        timeText.setTextColor(color);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            titleText.setTextColor(colors[1]);
            timeText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onRefreshStarted() {
        titleText.setText("正在刷新...");
    }

    @Override
    public void onRefreshFinished() {
        titleText.setText("刷新完成");
        lastUpdate = new Date();
        showLastUpdate();
    }

    private void showLastUpdate() {
        if (lastUpdate != null && timeFormat != null) {
            timeText.setText(timeFormat.format(lastUpdate));
            timeText.setVisibility(VISIBLE);
        }
    }
}
