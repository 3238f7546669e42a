/*
 * A RelativeLayout with no added behaviour: both constructors only pass through, the two-argument
 * one being the one used when inflated from XML.
 */
package com.bravara.redpacket.component.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单的容器. 只有 SlidingActivityBase.getSlidingMenu() 用到这个类型, 没有界面使用它.
 */
public class SlidingMenu extends RelativeLayout {

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
