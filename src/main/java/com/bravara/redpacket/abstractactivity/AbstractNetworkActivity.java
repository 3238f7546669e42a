package com.bravara.redpacket.abstractactivity;

import android.view.View;

import com.bravara.redpacket.R;
import com.bravara.redpacket.component.ViewCommon;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;

/**
 * 带网络请求显示操作的activity
 * **/
public abstract class AbstractNetworkActivity<T> extends AbstractActivity<T>  implements ViewCommon.OnReloadListener{
	/**
	 * 通用显示和错误信息显示组件
	 * 注意抽象类使用VISIBLE GONE 不要和业务冲突
	 * 各表现层决定操作显示和隐藏
	 */
	protected ViewCommon mViewCommon;
	protected View mLayoutContent;
	/** result 错误后是否显示网络错误通用动画. */
	protected boolean mDisplayNetworkErrorWhenOnError = true;;

	/**
	 * Starts with the common view shown and the content hidden. If either id is missing from the
	 * layout, the exception is only logged and a field can stay null, which is why every helper
	 * below checks for null.
	 */
	@Override
	protected void initView() {
		try {
			mViewCommon = (ViewCommon) findViewById(R.id.view_common);
			mLayoutContent = findViewById(R.id.layout_content);
			mViewCommon.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
		} catch (Exception e) {
			logger.e("can not found R.id.view_common & R.id.layout_content in this activity. did you define it in you layout XML file?");
			
		}
	}

	@Override
	protected void addEventListener() {
		if (mViewCommon != null) {
			mViewCommon.setOnReloadListener(this);
		}
	}
	
	@Override
	protected void onConnectionStatus(boolean isConnected) {
		super.onConnectionStatus(isConnected);
	}

	/**
	 * show main layout.
	 */
	final protected void showLayoutContent() {
		// Loading is stopped before the common view is hidden. The visibility checks skip
		// setVisibility when the state already matches.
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
		// Delegates with an empty sub text.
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
		// The network error view is shown only when the common view exists and
		// mDisplayNetworkErrorWhenOnError is true. Setting the flag to false leaves the screen as
		// it is.
		if (mViewCommon != null) {
			if (mDisplayNetworkErrorWhenOnError) {
				mViewCommon.showNetworkError();
			}
		}
	}

}
