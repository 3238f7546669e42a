/*
 * Switches fragments in a container as tabs of an LTTabBar are checked, mapping tab index i to
 * mFragments[i], tagged by class name. The constructor clicks the first tab before it starts
 * listening, clears the back stack and adds fragment 0. Each later check hides the current
 * fragment, then shows the target if it is already added or adds it on first use. The animation is
 * chosen by direction relative to currentTab. An optional OnTabBarListener is notified after each
 * switch.
 */
package com.bravara.redpacket.component.tabbar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bravara.redpacket.R;

public class LTTabBarAdapter implements LTTabBar.OnTabBarCheckedListener {

	private LTTabBar mTabBar;
	private FragmentManager mFragmentManager;
	private int mContentId;
	private Fragment[] mFragments;
	private int currentTab;
	private OnTabBarListener onTabBarListener;

	public LTTabBarAdapter(FragmentManager fragmentManager, LTTabBar tabBar,
			int contentId, Fragment... fragments) {
		// 初始化所有的 Fragment；
		this.mFragments = fragments;
		
		mTabBar = tabBar;
		mFragmentManager = fragmentManager;
		mContentId = contentId;
		
		// 设置默认的选项卡，并加载一个 Fragment 到指定容器；
		((LTTabItem) mTabBar.getChildAt(0)).performClick();

		mTabBar.setOnTabBarCheckedListener(this);
		//去除之前的fragment
		mFragmentManager.popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.add(contentId, this.mFragments[0], this.mFragments[0]
				.getClass().getName());
		transaction.commit();
	}

	@Override
	public void onChecked(int idx, int checkedId) {
		//创建fragment事务
		FragmentTransaction transaction = obtainFragmentTransaction(idx);
		//隐藏之前的fragment
		Fragment lastFragment = getCurrentFragment();
		if (lastFragment != null) {
			transaction.hide(lastFragment);
			lastFragment.onPause();
		}
		//显示当前fragment
		String tag = mFragments[idx].getClass().getName();
		// Lookup uses the class-name tag given when the fragment was first added, in the
		// constructor or in the else branch below.
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);
		if (fragment != null && fragment.isAdded()) {
			fragment.onResume();
			transaction.show(fragment);
		} else {
			transaction.add(mContentId, mFragments[idx], mFragments[idx]
					.getClass().getName());
		}
		transaction.commit();
		
		//更新position
		currentTab = idx;
		if (onTabBarListener != null) {
			onTabBarListener.OnCheckedChanged(mTabBar, idx, checkedId);
		}
	}

	private FragmentTransaction obtainFragmentTransaction(int index) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// 设置切换动画
		if (index > currentTab) {
			transaction.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			transaction.setCustomAnimations(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return transaction;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public Fragment getCurrentFragment() {
		return mFragmentManager.findFragmentByTag(mFragments[currentTab]
				.getClass().getName());
	}

	public void setOnTabBarListener(OnTabBarListener onTabBarListener) {
		this.onTabBarListener = onTabBarListener;
	}

}
