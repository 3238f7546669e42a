/*
 * A separate type from RefreshState; its same-named values are not interchangeable with those.
 */
package com.galvono.plug_in.pullableview;

/**
 * 页面自己记录的加载方式：首次加载、下拉刷新、上拉加载
 */
public enum RefreshType {
    NORMAL, REFRESHING, LOADING
}
