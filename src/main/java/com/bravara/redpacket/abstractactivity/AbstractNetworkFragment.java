package com.bravara.redpacket.abstractactivity;

import android.view.View;

import com.bravara.redpacket.R;
import com.bravara.redpacket.component.ViewCommon;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;

/**
 * 带网络请求显示操作的fragment
 * **/
public abstract class AbstractNetworkFragment<T> extends AbstractFragment<T>  implements ViewCommon.OnReloadListener{
	/**
	 * 通用显示和错误信息显示组件
	 * 注意抽象类使用VISIBLE GONE 不要和业务冲突
	 * 各表现层决定操作显示和隐藏
	 */
	protected ViewCommon mViewCommon;
	protected View mLayoutContent;
	
	@Override
	protected void initView() {
		// Unlike the activity version, this sets no initial visibility, so both views keep the
		// state given in the layout. A missing id is only logged and leaves the field null.
		try {
			mViewCommon = (ViewCommon) findViewById(R.id.view_common);
			mLayoutContent = findViewById(R.id.layout_content);
		} catch (Exception e) {
			logger.e("can not found R.id.view_common & R.id.layout_content in this activity. did you define it in you layout XML file?");
			
		}
	}

	@Override
	protected void addViewEventListener() {
		if (mViewCommon != null) {
			mViewCommon.setOnReloadListener(this);
		}
	}
	
	/**
	 * show main layout.
	 */
	final protected void showLayoutContent() {
		// Loading is stopped before the common view is hidden. The visibility checks avoid
		// redundant setVisibility calls.
		if (mViewCommon != null && mViewCommon.getVisibility() != View.GONE) {
			mViewCommon.stopLoading();
			mViewCommon.setVisibility(View.GONE);
		}
		if (mLayoutContent != null && mLayoutContent.getVisibility() != View.VISIBLE) {
			mLayoutContent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * show loading animation.
	 */
	final protected void showLoading() {
		showViewCommon();
		if (mViewCommon != null) {
			mViewCommon.showLoading();
		}

	}

	/**
	 * stop loading animation.
	 */
	protected void stopLoading() {
		if (mViewCommon != null) {
			mViewCommon.stopLoading();
		}
	}

	/**
	 * common error display component.
	 * make View visible,make main layout gone.
	 */
	private final void showViewCommon() {
		if (mLayoutContent != null && mLayoutContent.getVisibility() != View.GONE) {
			mLayoutContent.setVisibility(View.GONE);
		}
		if (mViewCommon != null && mViewCommon.getVisibility() != View.VISIBLE) {
			mViewCommon.setVisibility(View.VISIBLE);
		}
	}

	/**{1}.错误提示.
	 * showAlert
	 * @param iconResId icon resource id
	 * @param titleResId title resource id
	 */
	final protected void showAlert(int iconResId, int titleResId) {
		// Delegates with 0 as the sub text resource id.
		showAlert(iconResId, titleResId, 0);
	}
	
	/**{1}.错误提示.
	 * showAlert
	 * @param iconResId icon resource id
	 * @param title title string
	 */
	final protected void showAlert(int iconResId, String title) {
		showAlert(iconResId, title, "");
	}
	
	/**{1}.错误提示.
	 * showAlert
	 * @param iconResId icon resource id
	 * @param titleResId title resource id
	 * @param textResId sub text resource id
	 */
	final protected void showAlert(int iconResId, int titleResId, int textResId) {
		showViewCommon();
		if (mViewCommon != null) {
			mViewCommon.showAlert(iconResId, titleResId, textResId);
		}
	}
	
	/**{1}.错误提示.
	 * showAlert
	 * @param iconResId icon resource id
	 * @param title title string
	 * @param text sub text
	 */
	final protected void showAlert(int iconResId, String title, String text) {
		showViewCommon();
		if (mViewCommon != null) {
			mViewCommon.showAlert(iconResId, title, text);
		}
	}

	@Override
	public void onResult(T result, AbstractAsyncTask<T> target) {
		super.onResult(result, target);
	}

	@Override
	public void onError(int errCode, String errMsg, AbstractAsyncTask<T> target) {
		super.onError(errCode, errMsg, target);
		// The network error view is always shown here. There is no flag to turn it off as in the
		// activity.
		if (mViewCommon != null) {
			mViewCommon.showNetworkError();
		}
	}

	@Override
	public void onStop() {
		// Every tracked request is cancelled when the fragment stops, and onAllTaskExecuteComplete
		// is not called for them. Data comes back through onAutoRefresh on the next resume.
		super.onStop();
		stopLoading();
		cancelAllTask();
	}
}
