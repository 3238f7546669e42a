package com.galvono.plug_in.pullableview;

/**
 * PullToRefreshLayout 的状态：刷新或加载进行中（直到结束提示收起）为 REFRESHING / LOADING，其余为 INIT
 */
public enum RefreshState {
    INIT, REFRESHING, LOADING
}
