/*
 * Hosts three tab fragments (grab packet, shop, my) in one container and swaps them as the radio
 * group's checked tab changes. Each switch builds one transaction that shows the chosen fragment,
 * by attaching it or adding it under its mode as a string tag, and detaches the others, then
 * commits it. At start it shows the grab tab, jumps to the tab named by the "tab" extra, starts
 * the push service and registers for upgrade callbacks, which trigger a version check. Back
 * returns to the grab tab first; from there a second press within two seconds exits the app.
 */
package com.bravara.redpacket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.abstractactivity.AbstractFragment;
import com.bravara.redpacket.push.PushProxy;
import com.bravara.redpacket.utils.Logger;
import com.galvono.plug_in.common.AppManager;

public class MainActivity extends AbstractActivity implements RadioGroup.OnCheckedChangeListener {
	private static final Logger logger = Logger.getLogger();
	
	private AbstractFragment lastFragment;
	private FragmentManager mFragmentMgr;
	/**
	 * A transaction shared by the helpers below; ensureTransaction opens it and commitTransactions
	 * commits it and resets it to null.
	 */
	private FragmentTransaction mTransaction = null;
	private RadioGroup mTabGroup;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast.
	 */
	private long exitTime = 0;  
	
	/**
	 * The order of this array is the order in which switchFragment visits the tabs.
	 */
	int[] mFragmentTags = new int[] {
			AbstractFragment.MODE_GRAB_PACKET,
			AbstractFragment.MODE_SHOP,
			AbstractFragment.MODE_MY };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
	
	@Override
	protected void initView() {
		mTabGroup = (RadioGroup) findViewById(R.id.tab_group);
	}

	@Override
	protected void addEventListener() {
		mTabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		
		mFragmentMgr = getSupportFragmentManager();
		mTabGroup.check(R.id.tab_grab);
		switchFragment(AbstractFragment.MODE_GRAB_PACKET);
		// 要打开的页签（如签到页的“去商城逛逛”）：先让首页的事务生效，切换时才能找到并移走首页
		mFragmentMgr.executePendingTransactions();
		// The default is tab_grab, which is already checked, and RadioGroup ignores checking the
		// current id, so nothing changes unless the extra names another tab.
		mTabGroup.check(getIntent().getIntExtra("tab", R.id.tab_grab));
		startPushService();
		registerUpgradeCallback();
	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the three tabs are ignored.
		switch (checkedId) {
		case R.id.tab_grab:
			switchFragment(AbstractFragment.MODE_GRAB_PACKET);
			break;
		case R.id.tab_shop:
			switchFragment(AbstractFragment.MODE_SHOP);
			break;
		case R.id.tab_my:
			switchFragment(AbstractFragment.MODE_MY);
			break;
		}
	}
	
	public synchronized void switchFragment(int tag) {
		ensureTransaction();
		for (int fTag : mFragmentTags) {
			if (tag == fTag) {
				// loadFragment reuses a fragment found by its tag and only creates a new one if
				// none is registered.
				attachFragment(R.id.fragment_container, loadFragment(tag), tag);
			} else {
				detachFragment(loadFragment(fTag));
			}
		}
		commitTransactions();
	}

	private Fragment loadFragment(int tag) {
		Fragment f = mFragmentMgr.findFragmentByTag(String.valueOf(tag));
		if(f == null) {
			logger.e("fragment = null tag = " + tag);
			f = AbstractFragment.newInstance(tag);
		}
		
		return f;
	}
	
	private void commitTransactions() {
		// An empty transaction is not committed and is kept for the next switch.
		if(mTransaction != null && !mTransaction.isEmpty()) {
			mTransaction.commit();
			mTransaction = null;
		}
	}

	private FragmentTransaction ensureTransaction() {
		if(mTransaction == null) {
			mTransaction = mFragmentMgr.beginTransaction();
		}
		
		return mTransaction;
	}
	
	private void attachFragment(int layout, Fragment f, int tag) {
		if (f != null) {
			lastFragment = (AbstractFragment)f;
			// A detached fragment is reattached, a never-added one is added with its tag so later
			// lookups find it, and an attached one is left as is.
			if (f.isDetached()) {
				mTransaction.attach(f);
			} else if (!f.isAdded()) {
				mTransaction.add(layout, f, String.valueOf(tag));
			}
		}
	}
	
	private void detachFragment(Fragment f) {
		if (f != null && !f.isDetached()) {
			mTransaction.detach(f);
		}
	}
	
	private void moveTaskToBackApp() {
		// For example, a press at time t shows the toast; another at t+1500 exits, while one at
		// t+2500 shows the toast again and resets the window.
		if((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, getString(R.string.double_exit), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			AppManager.getAppManager().AppExit(this);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0 with result 1 is passed to the grab-packet fragment, and only if it
		// exists.
		if (requestCode == 0 && resultCode == 1) {
			Fragment f = mFragmentMgr.findFragmentByTag(String.valueOf(AbstractFragment.MODE_GRAB_PACKET));
			
			if (f != null) {
				f.onActivityResult(requestCode, resultCode, data);
				lastFragment = (AbstractFragment)f;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back on any other tab returns to the grab tab instead of exiting.
		if(mTabGroup.getCheckedRadioButtonId() != R.id.tab_grab) {
			mTabGroup.check(R.id.tab_grab);
		}else {
			moveTaskToBackApp();
		}
	}

	@Override
	protected void onDestroy() {
		mDatabase.close();
		cancelAllTask();
		super.onDestroy();
	}
	
	private void startPushService() {
		logger.i("start getui push service");
		PushProxy.getInstance(getApplicationContext()).startPushService();
	}
	
	@Override
	protected void onUpgradeCallbackRegistComplete() {
		try {
			// The check runs only when the upgrade service is bound; any exception is printed and
			// not rethrown.
			if(mUpgradeService != null) {
				mUpgradeService.checkVersion();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onUpgradeActivityDismiss() {
		super.onUpgradeActivityDismiss();
	}
}
