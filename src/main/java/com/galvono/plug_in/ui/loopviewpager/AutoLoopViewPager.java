/*
 * A ViewPager that advances one page on a repeating main-thread timer. mNext moves to the next
 * index modulo the page count and reposts itself, so it runs until stopAutoScroll removes it.
 */
package com.galvono.plug_in.ui.loopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每 INTERVAL 毫秒翻到下一页，最后一页之后回到第一页
 */
public class AutoLoopViewPager extends ViewPager {
    private static final long INTERVAL = 3000;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // With 4 pages, index 3 goes to (3+1)%4 = 0; with 0 or 1 pages it only
                // reschedules.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from stacking timers.
        removeCallbacks(mNext);
        postDelayed(mNext, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(mNext);
    }
}
