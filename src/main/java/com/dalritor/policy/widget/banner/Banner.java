/*
 * Shows images as ImageView pages in a ViewPager and turns them with a Handler runnable that
 * reposts itself every DELAY_TIME ms. The setters only store settings or pass them to the pager.
 * start() builds one ImageView per image with the loader and a click listener, installs a fresh
 * adapter over those views and starts the timer. The adapter, the runnable and the click handlers
 * all read the shared imageViews list, which start() refills.
 */
package com.dalritor.policy.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalritor.policy.widget.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An image pager that turns to the next image every few seconds and wraps from the last to the
 * first. Set it up with the setters, then call start(). Example:
 * banner.setImages(urls).setImageLoader(new GlideImageLoader()).start().
 */
public class Banner extends FrameLayout {

    /**
     * Time each image stays before the next one, in ms.
     */
    private static final int DELAY_TIME = 3000;

    private ViewPager viewPager;

    private List<?> images = new ArrayList<>();

    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * 0 = no indicator, the only style drawn.
     */
    private int bannerStyle;

    private GlideImageLoader imageLoader;

    private OnBannerListener listener;

    /**
     * The no-argument Handler binds to the constructing thread's looper, so nextTask runs there
     * and can move the pager.
     */
    private Handler handler = new Handler();

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            // With 3 pages, item 2 moves to (2+1)%3 = 0, back to the first. With 0 or 1 page
            // nothing turns, but the task still reposts itself until stopAutoPlay.
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager shows its neighbours inside its side padding (see setMargin), so nothing is
        // clipped to the children's bounds.
        setClipChildren(false);
        viewPager = new ViewPager(context);
        // Without clipToPadding false, the neighbouring pages would be cut off at the padding set
        // by setMargin instead of showing in it.
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The images to show, in order; each is handed to the image loader as is (a URL for instance).
     */
    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * The gap between two pages, in px.
     */
    public Banner setPagerMargin(int pagerMargin) {
        viewPager.setPageMargin(pagerMargin);
        return this;
    }

    /**
     * Insets the pages from the left and right edges (px); the neighbouring pages show in the
     * insets.
     */
    public Banner setMargin(int left, int right) {
        // Only the side padding changes; the pager's top and bottom padding are kept.
        viewPager.setPadding(left, viewPager.getPaddingTop(), right, viewPager.getPaddingBottom());
        return this;
    }

    /**
     * The transformer applied to the pages as they scroll.
     */
    public Banner setBannerAnimation(ViewPager.PageTransformer transformer) {
        // true asks the pager to draw its pages in reverse order while the transformer runs.
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds one page per image, shows the first and starts turning them.
     */
    public Banner start() {
        // Clearing first makes a repeated start() replace the pages instead of appending to them.
        imageViews.clear();
        for (int i = 0; i < images.size(); i++) {
            // A final copy of i gives each click listener its own 0-based index to report.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a loader the pages stay empty but still take clicks.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageViews.add(imageView);
        }
        // Keeping every page offscreen (ViewPager's minimum is 1) stops the pager from destroying
        // and re-adding the shared ImageViews while scrolling.
        viewPager.setOffscreenPageLimit(Math.max(1, imageViews.size()));
        // A new adapter per start() makes the pager read the refilled list's count afresh.
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0);
        // The first turn comes DELAY_TIME ms after start().
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first leaves at most one pending nextTask, so repeated calls don't make the
        // pages turn faster.
        handler.removeCallbacks(nextTask);
        handler.postDelayed(nextTask, DELAY_TIME);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(nextTask);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            // The ImageView built in start() is added rather than a new one; destroyItem removes
            // it from the container so it can be added again later.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
