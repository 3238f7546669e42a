/*
 * The value picks which finish text PullToRefreshLayout shows.
 */
package com.galvono.plug_in.pullableview;

public enum RefreshResult {
    SUCCEED, FAIL
}
