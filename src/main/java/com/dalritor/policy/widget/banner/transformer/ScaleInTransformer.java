/*
 * A ViewPager page transformer that scales each page about its centre by its offset from the
 * current position, so the current page keeps full size.
 */
package com.dalritor.policy.widget.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one, so the current page stands out between smaller
 * neighbours. A page shrinks linearly to MIN_SCALE as it moves one page away.
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        // Offsets beyond one page are clamped. For example, position -0.5 gives distance 0.5 and
        // scale 1 - 0.15 × 0.5 = 0.925, while a page two away stays at 0.85.
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
