/*
 * Classifies each scroll position of the first child as top, bottom or between and reports it to
 * one listener; bottom is reported only on the change from not-bottom to bottom.
 */
package com.bravara.redpacket.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到顶部、底部或中间时通知 OnBorderListener. 到底部只通知一次, 离开底部后再到底部才再通知.
 */
public class BorderScrollView extends ScrollView {

    public interface OnBorderListener {
        void onTop();

        void onBottom();

        void onCenter(int x, int y, int oldx, int oldy);
    }

    private OnBorderListener mBorderListener;
    private boolean mAtBottom = false;

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBorderListener(OnBorderListener listener) {
        mBorderListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mBorderListener == null || getChildCount() == 0) {
            return;
        }
        // Bottom when the content's height fits within scrollY plus the viewport: child 2000 px,
        // view 800 px, scrollY 1200 gives 2000 <= 2000.
        boolean bottom = getChildAt(0).getMeasuredHeight() <= t + getHeight();
        // Top wins over bottom, so content shorter than the view reports onTop.
        if (t == 0) {
            mBorderListener.onTop();
        } else if (bottom) {
            if (!mAtBottom) {
                mBorderListener.onBottom();
            }
        } else {
            mBorderListener.onCenter(l, t, oldl, oldt);
        }
        // Stored on every branch, including top, so the next bottom report depends only on the
        // previous position.
        mAtBottom = bottom;
    }
}
