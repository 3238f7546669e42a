/*
 * Builds a payment-password panel from an inflated layout and wires a custom keyboard to its
 * password field. When the field reports completion, the panel hides the input, shows a progress
 * state and hands the entered string to the OnPayListener; the keyboard's cancel key also goes to
 * the listener. Callers then report the outcome through loadingError or loadingSuccess.
 * getDecorView resets the panel and returns its root view for display. The isLoading flag is set
 * on completion and cleared one second after any reset or result call.
 */
package com.bravara.redpacket.component.payview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvono.plug_in.num6password.CustomKeyboard;
import com.galvono.plug_in.num6password.SecurityPasswordEditText;
import com.galvono.plug_in.ui.LoadingView;

@SuppressLint("InflateParams")
public class PayPasswordView {
	@ViewInject(R.id.loadingView)
	private LoadingView mLoadingView;
	/*页面*/
	@ViewInject(R.id.pay_input)
	private View mInputView;
	/*标题*/
	@ViewInject(R.id.pay_title)
	private TextView mTitle;
	@ViewInject(R.id.pay_content)
	private TextView content;
	@ViewInject(R.id.pay_pwd_edittext)
	private SecurityPasswordEditText mPasswordEditText;
	
	/**
	 * True from password completion until 1000 ms after reloadIsLoading posts its reset, so it
	 * stays true for a short while after a result is shown.
	 */
	private boolean isLoading;
	
	private Activity mActivity;
	private CustomKeyboard mKeyboard;
	private int mIndex = -1;
	private View mView;
	public PayPasswordView setOnPayListener(OnPayListener onPayListener) {
		this.onPayListener = onPayListener;
		return this;
	}

	private OnPayListener onPayListener;

	public PayPasswordView(Activity activity){
		mActivity = activity;
		initView();
	}
	
	private void initView() {
		isLoading = false;
		// 初始化控件
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.view_pay_password, null);
		// Fills every @ViewInject field from mView; it must run before the keyboard and listeners
		// below touch mPasswordEditText or the loading view.
		ViewUtils.inject(this,mView);
		
		mKeyboard = new CustomKeyboard(mActivity,
				(KeyboardView) mView.findViewById(R.id.keyboardView));
		// Keystrokes from the custom keyboard go to the inner EditText, while deletes are routed
		// through onDelKey below.
		mKeyboard.registerEditText(mPasswordEditText.getEditText());
		
		mKeyboard.setOnKeyboardListener(new CustomKeyboard.OnKeyboardListener() {
			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
			}

			@Override
			public void onCancelKey() {
				if (onPayListener != null) {
					onPayListener.onCancelPay();
				}
			}

			@Override
			public void onDelKey() {
				mPasswordEditText.delTextValue();
			}
		});
		mPasswordEditText.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener(){
			
			@Override
			public void unCompleted(String num) {
				
			}
			
			@Override
			public void onNumCompleted(String num) {
				// The flag is set before the listener is called, so a listener that checks
				// isLoading() during onSurePay already sees true.
				isLoading = true;
				mInputView.setVisibility(View.INVISIBLE);
				
				//开启loadingview
				starLoading();
				if (onPayListener != null) {
					onPayListener.onSurePay(num);
				}
			}
		});
	}
	
	private void starLoading() {
		mLoadingView.changeLoadingType(LoadingView.PROGRESS_TYPE).setContentText("校验中…").setVisibility(View.VISIBLE);
	}
	
	
	public void loadingError(String msg) {
		reloadIsLoading();
		mLoadingView.changeLoadingType(LoadingView.ERROR_TYPE).setContentText(msg);
	}
	
	public void loadingSuccess() {
		reloadIsLoading();
		mLoadingView.changeLoadingType(LoadingView.SUCCESS_TYPE).setContentText("校验成功！");
	}
	
	public void reloadIsLoading() {
		// Posting on mLoadingView runs the reset on that view's thread after 1000 ms, so
		// isLoading() keeps reporting true during that window.
		mLoadingView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				isLoading = false;
			}
		}, 1000);
		
	}
	
	public boolean isLoading() {
		return isLoading;
	}
	
	public void reloadView() {
		reloadIsLoading();
		mLoadingView.setVisibility(View.GONE);
		mPasswordEditText.clearSecurityEdit();
		mInputView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets the title, then shares the money formatting and reset path with the single-argument
	 * overload.
	 */
	public View getDecorView(String title,float money) {
		mTitle.setText(title);
		return getDecorView(money);
	}
	
	public View getDecorView(float money) {
		// The amount is the only format argument to the pay_content string resource.
		content.setText(String.format(mActivity.getString(R.string.pay_content), money));
		// Clears any previous entry and hides the loading view, so every display starts with an
		// empty, visible input.
		reloadView();
		return mView;
	}
	
	public interface OnPayListener{
		void onSurePay(String pwd);
		
		void onCancelPay();
	};
	
	private void surePay(String pwd) {
	}
}
