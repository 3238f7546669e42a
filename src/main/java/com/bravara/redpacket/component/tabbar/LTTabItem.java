package com.bravara.redpacket.component.tabbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * RadioButton subclass with no added behavior; LTTabBar only reports checks of children of this
 * type, so it marks which buttons count as tabs.
 */
@SuppressLint("NewApi")
public class LTTabItem extends RadioButton {

	public LTTabItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LTTabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LTTabItem(Context context) {
		super(context);
	}
}
