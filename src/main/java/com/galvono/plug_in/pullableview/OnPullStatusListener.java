/*
 * setOffset fires these only when the offset leaves zero or returns to it.
 */
package com.galvono.plug_in.pullableview;

/**
 * onPull: 开始拉动；onNormal: 回到原位
 */
public interface OnPullStatusListener {
    void onPull(PullToRefreshLayout layout);

    void onNormal(PullToRefreshLayout layout);
}
