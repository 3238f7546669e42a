/*
 * A ScrollView that forwards every scroll change, after the base class has handled it, to one
 * optional listener with the new and old offsets unchanged. Otherwise it is a plain ScrollView, so
 * PullToRefreshLayout's top and bottom checks rely on the base canScrollVertically.
 */
package com.galvono.plug_in.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * PullToRefreshLayout 里的 ScrollView，滚动时通知监听器
 */
public class PullableScrollView extends ScrollView {
    private OnScrollChangeListener mScrollListener;

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScroll(int scrollX, int scrollY, int oldx, int oldy);
    }
}
