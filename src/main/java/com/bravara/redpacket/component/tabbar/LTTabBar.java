/*
 * Horizontal RadioGroup that reports checks of its LTTabItem children to an
 * OnTabBarCheckedListener as the child's position among the group's children plus the checked view
 * id.
 */
package com.bravara.redpacket.component.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class LTTabBar extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
	
	private OnTabBarCheckedListener onTabBarCheckedListener;
	
	public LTTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public LTTabBar(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		/**
		 * 默认的设置成水平线性布局(Horizontal)
		 */
		this.setOrientation(LTTabBar.HORIZONTAL);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids not found, or children that are not LTTabItem, are ignored; indexOfChild counts
		// every direct child, not only tab items.
		View child = group.findViewById(checkedId);
		if(child instanceof LTTabItem){
			if(onTabBarCheckedListener!=null){
				// 使用 RadioGroup 的 indexOfChild(child) 获取选项卡项的索引
				onTabBarCheckedListener.onChecked(group.indexOfChild(child),checkedId);
			}
		}
	}
	
	public void setOnTabBarCheckedListener(
			OnTabBarCheckedListener onTabBarCheckedListener) {
		// The group listens to itself only once a tab listener is set, so checks made before this
		// call raise no callback.
		this.setOnCheckedChangeListener(this);
		this.onTabBarCheckedListener = onTabBarCheckedListener;
	}
	
	public interface OnTabBarCheckedListener {
		public void onChecked(int idx, int checkedId);
	}
	
}
