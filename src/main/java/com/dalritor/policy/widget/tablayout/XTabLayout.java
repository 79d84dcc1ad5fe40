/*
 * Builds one weighted TextView per adapter page in a horizontal LinearLayout and keeps a selected
 * index in step with a ViewPager. A tab click calls setCurrentItem, the pager's onPageSelected
 * calls select, and select recolours the tabs and invalidates so onDraw paints the underline under
 * the selected child. setupWithViewPager must run after the pager has its adapter, because the
 * tabs are built once, at that call, from the adapter's count and titles.
 */
package com.dalritor.policy.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal-width tabs tied to a ViewPager: one tab per page, titled with the adapter's page
 * title. Tapping a tab turns the pager to that page; the tab of the current page is highlighted
 * and underlined.
 */
public class XTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#0090FF");

    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private ViewPager viewPager;

    private Paint indicatorPaint;

    private int indicatorHeight;

    private int selectedPosition;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A ViewGroup skips onDraw by default; without clearing this flag the underline would
        // never be painted.
        setWillNotDraw(false);
        // 2 dp converted to pixels and truncated; for example, density 3 gives 6 px.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * Builds the tabs from the pager's adapter (which must be set first) and keeps the selection
     * in step with the pager both ways.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter, no tabs are added, and onDraw then finds no child to underline.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(adapter.getPageTitle(i), i);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the page already showing, since onPageSelected fires only on later page
        // changes.
        select(viewPager.getCurrentItem());
    }

    private void addTab(CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        // Zero width with weight 1 splits the row's width equally among the tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index out of range, for example before setupWithViewPager
        // has added any tabs.
        View tab = getChildAt(selectedPosition);
        if (tab == null) {
            return;
        }
        // The underline spans the middle half of the selected tab.
        int quarter = tab.getWidth() / 4;
        // For example, a 200 px tab gives quarter 50, so the bar runs from left+50 to right-50,
        // indicatorHeight tall, at the bottom of the row.
        canvas.drawRect(tab.getLeft() + quarter, getHeight() - indicatorHeight,
                tab.getRight() - quarter, getHeight(), indicatorPaint);
    }
}
