/*
 * A ScrollView that reports every scroll position, and each touch down and each up or cancel, to
 * one callbacks object. dispatchTouchEvent records the drag flags and the scroll position at touch
 * down before passing the event on. onScrollChanged reads those flags, so callbacks learn whether
 * a finger is down and whether this is the first scroll since it went down. Without callbacks set,
 * none of this state changes.
 */
package com.galvono.plug_in.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 把滚动位置和按下 / 抬起交给 ObservableScrollViewCallbacks 的 ScrollView
 */
public class ObservableScrollView extends ScrollView {
    private ObservableScrollViewCallbacks mCallbacks;
    private boolean mDragging;
    private boolean mFirstScroll;
    private int mDownScrollY;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(t, mFirstScroll, mDragging);
            // Cleared after the first report, so only the first scroll after a press carries true.
            mFirstScroll = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mFirstScroll = true;
                mDownScrollY = getScrollY();
                mCallbacks.onDownMotionEvent();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                int dy = getScrollY() - mDownScrollY;
                // Direction comes from the scroll positions at press and at lift: pressed at 100,
                // lifted at 160 gives dy 60 and UP; equal positions give STOP.
                mCallbacks.onUpOrCancelMotionEvent(dy > 0 ? ScrollState.UP : dy < 0 ? ScrollState.DOWN : ScrollState.STOP);
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
