/*
 * A ScrollView that forwards each scroll position change to one listener and detects the end of a
 * scroll by polling: on finger lift it samples scrollY every END_CHECK_DELAY ms until two samples
 * match. Touch handling otherwise stays with ScrollView.
 */
package com.bravara.redpacket.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 转发每次滚动, 并在手指抬起后滚动(含惯性滑动)停下时通知 onScrollEnd.
 */
public class AbsScrollView extends ScrollView {

    public interface OnScrollViewListener {
        void onScrollChanged(AbsScrollView v, int scrollX, int scrollY);

        void onScrollEnd(AbsScrollView v);
    }

    /** 检查滚动是否停下的间隔 ms */
    private static final int END_CHECK_DELAY = 50;

    private OnScrollViewListener mListener;
    private int mLastScrollY;

    /** 抬手后每隔一段时间看一次, scrollY 不再变化就是停下了 */
    private Runnable mEndChecker = new Runnable() {
        @Override
        public void run() {
            // Example: scrollY is 0 at lift and 300, 420, 420 at the next three checks; the third
            // matches, so onScrollEnd fires once and polling stops. A lift with no movement fires
            // it after one delay.
            if (getScrollY() == mLastScrollY) {
                if (mListener != null) {
                    mListener.onScrollEnd(AbsScrollView.this);
                }
            } else {
                mLastScrollY = getScrollY();
                postDelayed(this, END_CHECK_DELAY);
            }
        }
    };

    public AbsScrollView(Context context) {
        super(context);
    }

    public AbsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending check, so catching a fling does not report an end
                // until the next lift.
                removeCallbacks(mEndChecker);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastScrollY = getScrollY();
                // Removed first so only one checker is ever queued.
                removeCallbacks(mEndChecker);
                postDelayed(mEndChecker, END_CHECK_DELAY);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(this, l, t);
        }
    }
}
