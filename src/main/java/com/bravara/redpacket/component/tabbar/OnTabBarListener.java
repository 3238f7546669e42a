package com.bravara.redpacket.component.tabbar;

/**
 * Receives the tab bar, the tab's position and the checked button id.
 */
public interface OnTabBarListener {
	/**
	 * 
	 * @param group 改变的tabbar
	 * @param idx	改变真实的position
	 * @param checkedId 改变的button的Id
	 */
	public void OnCheckedChanged(LTTabBar group,int idx, int checkedId);
}
