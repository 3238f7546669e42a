/*
 * Adds nothing to FrameLayout but the inflation constructor; children are laid out as FrameLayout
 * does.
 */
package com.galvono.plug_in.ui.swipebacklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * SwipeBackActivityBase.getSwipeBackLayout() 的返回类型；目前没有 Activity 实现该接口。
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
