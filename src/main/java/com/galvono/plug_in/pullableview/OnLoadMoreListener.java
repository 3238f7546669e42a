/*
 * PullToRefreshLayout calls this on entering LOADING; the state stays LOADING until
 * loadMoreFinish.
 */
package com.galvono.plug_in.pullableview;

/**
 * 上拉加载更多
 */
public interface OnLoadMoreListener {
    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
