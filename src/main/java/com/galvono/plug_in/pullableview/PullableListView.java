/*
 * Adds only the inflation constructor; the layout's edge checks use ListView's own
 * canScrollVertically.
 */
package com.galvono.plug_in.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullToRefreshLayout 里的列表；滚到顶（底）时由布局接手拉动
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
