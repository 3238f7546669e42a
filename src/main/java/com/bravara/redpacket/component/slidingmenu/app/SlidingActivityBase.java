/*
 * Declares the operations an activity hosting a SlidingMenu exposes: showing content or either
 * menu, setting the behind view from a view or layout id, toggling, and action bar sliding.
 */
package com.bravara.redpacket.component.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.bravara.redpacket.component.slidingmenu.SlidingMenu;

public interface SlidingActivityBase {
	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setBehindContentView(View view);

	public void setBehindContentView(int layoutResID);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void setSlidingActionBarEnabled(boolean b);

}
