/*
 * Called on entering REFRESHING, by a pull or autoRefresh; the state stays REFRESHING until
 * refreshFinish.
 */
package com.galvono.plug_in.pullableview;

/**
 * 下拉刷新
 */
public interface OnRefreshListener {
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);
}
