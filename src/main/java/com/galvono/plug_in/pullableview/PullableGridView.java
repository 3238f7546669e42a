/*
 * Adds only the inflation constructor; the layout's edge checks use GridView's own
 * canScrollVertically.
 */
package com.galvono.plug_in.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * PullToRefreshLayout 里的网格；滚到顶（底）时由布局接手拉动
 */
public class PullableGridView extends GridView {

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
