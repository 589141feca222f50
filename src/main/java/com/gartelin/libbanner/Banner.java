/*
 * Shows pages that slide sideways in a ViewPager, with indicator dots laid over its bottom edge.
 * The setters only store options and data; start() installs a fresh adapter that asks the factory
 * for each page view, rebuilds the dots and, if auto-play is on, posts a repeating task on the
 * main thread. That task moves one page forward per delay, then either wraps to the first page or
 * stops at the last. Every page selection, from the task or a swipe, redraws the dots and is
 * passed on to the optional listener.
 */
package com.gartelin.libbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerClickListener;
import unnamed.BannerViewFactory;

/**
 * Pages that slide sideways, one view per data item built by a factory, with a row of indicator
 * dots at the bottom. With auto-play the next page comes every delay; with loop the last page is
 * followed by the first, otherwise auto-play stops at the last page. Set it up with the setters,
 * then call start().
 */
public class Banner extends FrameLayout {

    public static final int DEFAULT_DELAY_MS = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Own copy of the data; the factory and the click listener read their items from here.
     */
    private final List<Object> pages = new ArrayList<>();
    private BannerViewFactory<Object> factory;
    private BannerClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlay = true;
    private boolean loop = true;
    /**
     * True while the auto-play task is meant to keep posting itself; cleared by stopAutoPlay or
     * when a non-looping banner reaches its last page.
     */
    private boolean playing;
    private int delayTime = DEFAULT_DELAY_MS;
    private int indicatorSelectedRes;
    private int indicatorUnselectedRes;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // A stale post after stopAutoPlay, or a banner with 0 or 1 page, ends the chain
            // without moving or reposting.
            if (!playing || pages.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // With 3 pages and item 2 showing, next is 3: a looping banner wraps to 0, a
            // non-looping one stops playing here.
            if (next >= pages.size()) {
                if (!loop) {
                    playing = false;
                    return;
                }
                next = 0;
            }
            // Smooth scrolling only when moving forward; wrapping to 0 jumps at once instead of
            // sliding back across every page.
            viewPager.setCurrentItem(next, next != 0);
            // delayTime is read again on each tick, so a new delay applies from the next post.
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        // Added after the pager, so the dots are drawn on top of the pages.
        addView(indicatorLayout, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for auto-play steps and user swipes alike, keeping the selected dot in step
                // with the page.
                updateIndicator(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public Banner setDelayTime(int delayTimeMs) {
        this.delayTime = delayTimeMs;
        return this;
    }

    public Banner setIndicatorRes(int selectedRes, int unselectedRes) {
        this.indicatorSelectedRes = selectedRes;
        this.indicatorUnselectedRes = unselectedRes;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Banner setPages(List<T> data, BannerViewFactory<T> factory) {
        // Replaces the earlier data; a running banner shows the change only after start() is
        // called again.
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        // Unchecked cast; the factory is only ever handed items from the list passed in with it.
        this.factory = (BannerViewFactory<Object>) factory;
        return this;
    }

    public Banner setOnBannerClickListener(BannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** Builds the pages and the dots, shows the first page and starts auto-play when it is on. */
    public Banner start() {
        // setPages must come before this, because the adapter calls the factory for every page it
        // builds.
        viewPager.setAdapter(new Adapter());
        buildIndicator();
        // The adapter opens on item 0, so the first dot is marked to match.
        updateIndicator(0);
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        // Removes any pending tick first, so repeated calls never leave two chains advancing the
        // pages.
        stopAutoPlay();
        if (!autoPlay) {
            return;
        }
        playing = true;
        handler.postDelayed(nextPage, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(nextPage);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so it stops moving pages once the view has left the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // A single page needs no dots.
        if (pages.size() < 2 || indicatorSelectedRes == 0) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(VISIBLE);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
    }

    private void updateIndicator(int selected) {
        // With the dots hidden there are no children, so nothing is drawn.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i))
                    .setImageResource(i == selected ? indicatorSelectedRes : indicatorUnselectedRes);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels; at density 2.75, dp(10) is 27.5, which rounds to 28 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The ViewPager can call this again for a page it earlier destroyed, so the factory
            // may build the same position more than once.
            View page = factory.createView(getContext(), position, pages.get(position));
            page.setOnClickListener(v -> {
                // The listener is read at click time, so one set after start() still receives
                // clicks.
                if (clickListener != null) {
                    clickListener.onItemClick(pages, position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
