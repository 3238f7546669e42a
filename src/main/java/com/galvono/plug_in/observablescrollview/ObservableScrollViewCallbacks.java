package com.galvono.plug_in.observablescrollview;

public interface ObservableScrollViewCallbacks {
    /**
     * @param scrollY     当前滚动位置
     * @param firstScroll 是否是这次拖动的第一次滚动
     * @param dragging    手指是否还按着
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
