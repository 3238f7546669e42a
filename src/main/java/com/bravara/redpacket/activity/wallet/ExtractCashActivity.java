/*
 * Lets a user withdraw cash to an account they type in, after checking the amount against limits
 * fetched from the server. Once the view is ready, a rules request (task 3005) loads the user's
 * name, limits and profile flags. If real-name authentication or a payment password is missing, an
 * action sheet sends the user to set it up and closes this screen; otherwise the form is filled
 * in. Submitting validates the input, then opens a payment-password dialog whose confirmation
 * posts the withdrawal (task 3006). Results and errors come back through onResult and onError,
 * routed by task id, and mPayDialog is shared state that marks whether the password dialog is
 * open.
 */
package com.bravara.redpacket.activity.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.activity.usercenter.MyAuthenActivity;
import com.bravara.redpacket.component.payview.PayPasswordView;
import com.bravara.redpacket.networking.entity.ExtractCashRulesEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.galvono.plug_in.Money;
import com.galvono.plug_in.dialog.ActionSheetDialog;
import com.galvono.plug_in.dialog.AlertDialog;
import com.galvono.plug_in.dialog.DialogWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class ExtractCashActivity extends AbstractNetworkActivity implements View.OnClickListener {
	private ImageButton mCashBack;
	private TextView extractUserName; // 真是姓名
	private TextView extractHint; // 用户可提现金额
	private EditText extractAccoun; // 提现账号
	private EditText extractMoney; // 提现金额
	private Button extractSubmit; // 提现申请按钮

	/**
	 * Set when the password dialog is created and cleared by each close path in this class; while
	 * it is non-null, extractSubmit will not build another dialog.
	 */
	private Dialog mPayDialog;
	/**
	 * Password view inside mPayDialog, replaced each time a dialog is built; the result and error
	 * handlers use it to show success, a password error or a reset.
	 */
	private PayPasswordView mPayView;

	/**
	 * Limits, user name and profile flags from the 3005 rules response; null until that response
	 * arrives, and replaced on every reload.
	 */
	private ExtractCashRulesEntity mRulesEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_extract_cash);
	}

	@Override
	protected void initView() {
		super.initView();
		mCashBack = (ImageButton) findViewById(R.id.out_cash_back);
		extractUserName = (TextView) findViewById(R.id.extract_user_name);
		extractHint = (TextView) findViewById(R.id.extract_hint);
		extractAccoun = (EditText) findViewById(R.id.extract_accoun);
		extractMoney = (EditText) findViewById(R.id.extract_money);
		extractSubmit = (Button) findViewById(R.id.extract_submit);
		new Money().parsePoint(extractMoney);
	}

	@Override
	protected void addEventListener() {
		mCashBack.setOnClickListener(this);
		extractSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.out_cash_back:
			finish();
			break;
		case R.id.extract_submit:
			// Hides the soft keyboard before validation and before the password dialog appears.
			closeInputMethodManager();
			extractSubmit();
			break;
		}
	}

	private void closeInputMethodManager() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(extractMoney.getWindowToken(), 0);
	}

	private void extractSubmit() {
		final String accoun = String.valueOf(extractAccoun.getText());

		// Does nothing while a password dialog is already open, so repeated taps cannot stack
		// dialogs or submissions.
		if (mPayDialog == null) {
			if (accoun == null || accoun.length() == 0) {
				Toast.makeText(this, getString(R.string.cash_account_err_hint), Toast.LENGTH_SHORT).show();
				return;
			}

			// An empty field leaves money at 0, which the next check rejects with the amount
			// error.
			float money = 0.00f;
			String money_text = String.valueOf(extractMoney.getText());
			if (money_text != null && !money_text.equals("")) {
				money = Float.parseFloat(money_text);
			}

			// Checks run in this order: positive, then not above the currently withdrawable
			// amount, then not below the minimum; with a current limit of 100 and a minimum of 10,
			// 50.5 passes, 120 fails the max check and 5 fails the min check.
			if (money <= 0) {
				Toast.makeText(this, getString(R.string.cash_money_err_hint), Toast.LENGTH_SHORT).show();
				return;
			}

			if (money > mRulesEntity.getCurrExtractMoney()) {
				Toast.makeText(this, getString(R.string.cash_max_money_err_hint), Toast.LENGTH_SHORT).show();
				return;
			}

			if (money < mRulesEntity.getMinMoney()) {
				Toast.makeText(this, getString(R.string.cash_min_money_err_hint), Toast.LENGTH_SHORT).show();
				return;
			}

			mPayDialog = DialogWidget.getWidget().createDialog(this, decorViewDialog(accoun, money));
			// Back closes the dialog and reports a cancel only on the first key event and only
			// while no request is in flight, so a submitted withdrawal is not abandoned
			// mid-request; returning false leaves the event to the dialog's default handling.
			mPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !mPayView.isLoading()) {
						mPayDialog.dismiss();
						mPayDialog = null;
						Toast.makeText(getApplicationContext(), getString(R.string.cash_extract_cancel_hint), Toast.LENGTH_SHORT).show();
					}
					return false;
				}
			});
			mPayDialog.show();
		}

	}

	/**
	 * Builds the password view for the given account and amount; confirming posts the withdrawal
	 * with the rules' user name as the check name, and cancelling closes the dialog and clears
	 * mPayDialog.
	 */
	private View decorViewDialog(final String accoun, final float money) {
		mPayView = new PayPasswordView(this);
		return mPayView.setOnPayListener(new PayPasswordView.OnPayListener() {

			@Override
			public void onSurePay(String password) {
				subbmitCash(accoun, money, mRulesEntity.getUserName(), password);
			}

			@Override
			public void onCancelPay() {
				mPayDialog.dismiss();
				mPayDialog = null;
				Toast.makeText(getApplicationContext(), getString(R.string.cash_extract_cancel_hint), Toast.LENGTH_SHORT).show();
			}

		}).getDecorView(money);
	}

	/**
	 * Posts the withdrawal with pay_channel fixed at 1 and the amount formatted to two decimals,
	 * so 50.5 is sent as "50.50"; the reply arrives in onResult or onError under task id 3006.
	 */
	private void subbmitCash(String account, float amount, String check_name, String pay_pwd) {
		String params = ParamUtil.createTaskPostParam("id", String.valueOf(userEntity().getId()), "pay_channel", "1", "account", account, "amount", String.format("%.2f", amount), "check_name",
				check_name, "pay_pwd", pay_pwd);

		executeTask(3006, mServiceConfig.getExtractCashUrl(), "post", "http", false, params);
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		getCashRules();
	}

	/**
	 * Requests the rules for the current user with a hand-built id form body; it runs when the
	 * view first becomes ready and on every reload.
	 */
	public void getCashRules() {
		executeTask(3005, mServiceConfig.getExtractCashRulesUrl(), "post", "http", false, "id=" + String.valueOf(userEntity().getId()));
	}

	public void onResult(Object entities, AbstractAsyncTask originTask) {
		super.onResult(entities, originTask);

		// Rules result: builds a list of missing profile steps, each map holding a display name
		// and an action key, then either blocks the screen with an action sheet or fills in the
		// form.
		if (3005 == originTask.getId()) {
			stopLoading();
			if (entities != null) {
				mRulesEntity = (ExtractCashRulesEntity) entities;
				final ArrayList<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
				if (mRulesEntity.getNameAuth() != 1) {
					HashMap<String, String> map = initMap(getString(R.string.cash_extract_auth));
					map.put("action", "AUTHEN");
					listMap.add(map);
				}

				if (mRulesEntity.getPayPwd() != 1) {
					HashMap<String, String> map = initMap(getString(R.string.cash_extract_set_pwd));
					map.put("action", "PAY_PWD_SET");
					listMap.add(map);
				}

				if (listMap != null && listMap.size() > 0) {
					showAlert(R.mipmap.ic_error, "请完善资料");
					ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setTitle(getString(R.string.cash_extract_datum_hint))
							.setCancelTitle(getString(R.string.back_out_cash)).setOnCancelListener(new ActionSheetDialog.OnCancelListener() {

								@Override
								public void onClick() {
									finish();
								}
							});
					for (HashMap<String, String> map : listMap) {
						// The sheet's click index is treated as 1-based, so which = 1 maps to
						// listMap element 0, in the order the items were added; either choice
						// starts the matching setup screen and closes this one.
						dialog.addSheetItem(map.get("name"), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							public void onClick(int which) {
								HashMap<String, String> map = listMap.get(which - 1);
								if (map.get("action") != null && map.get("action").equals("AUTHEN")) {
									startActivity(MyAuthenActivity.class);
								} else if (map.get("action") != null && map.get("action").equals("PAY_PWD_SET")) {
									startActivity(PayPwdSetActivity.class);
								}
								finish();
							}
						});
					}
					dialog.show();
				} else {
					showLayoutContent();
					String name = mRulesEntity.getUserName();
					// mask only the first character of the name
					String repName = "*" + name.substring(1);
					// A name "abc" is shown as "*bc", both in this label and in the account hint.
					extractUserName.setText(repName);
					extractAccoun.setHint(String.format(getString(R.string.cash_extract_account_himt), repName));
					// The balance hint shows the maximum amount, while the amount field's hint
					// shows the currently withdrawable amount, which is the value extractSubmit
					// validates against.
					extractHint.setText(String.format(getString(R.string.cash_extract_hint), mRulesEntity.getMaxMoney()));
					extractMoney.setHint(String.format(getString(R.string.cash_extract_money_himt), mRulesEntity.getCurrExtractMoney()));
				}
			} else {
				showAlert(R.mipmap.ic_error, getString(R.string.cash_ser_err_hint));
			}
		} else if (3006 == originTask.getId()) {
			// Withdrawal accepted: the response is parsed as an int bill id, and a null response
			// only shows the success alert and keeps this screen open.
			mPayView.loadingSuccess();
			if (entities != null) {
				final int bill_id = Integer.parseInt(entities.toString());
				// After 2000 ms the bill details screen opens with the bill id and flag 2, and
				// this activity finishes; postDelayed runs the Runnable on the UI thread.
				mCashBack.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(ExtractCashActivity.this, WalletBillDetailsActivity.class);
						intent.putExtra("bill_id", bill_id);
						intent.putExtra("flag", 2);
						startActivity(intent);
						finish();
					}
				}, 2000);
			} else {
				showAlert(R.mipmap.ic_pay_success, getString(R.string.cash_extract_success_hint));
			}
		}
	}

	/**
	 * Starts an activity by class with no extras; the action sheet items use it.
	 */
	private void startActivity(Class<?> cls) {
		Intent intent = new Intent(ExtractCashActivity.this, cls);
		startActivity(intent);
	}

	@Override
	public void onError(int errorCode, String errBody, AbstractAsyncTask originTask) {
		super.onError(errorCode, errBody, originTask);
		// For withdrawal errors, codes 101 to 106 each show their own message; any other code
		// shows nothing here beyond what the superclass does.
		if (originTask.getId() == 3006) {
			switch (errorCode) {
			case 101:
				showAlert(R.mipmap.ic_error, getString(R.string.no_pay_pwd));
				break;
			// Code 102 keeps the password dialog open: the retry button resets the password view,
			// and the other button only closes the dialog.
			case 102:
				mPayView.loadingError(getString(R.string.pay_pwd_err));
				new AlertDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setMsg(getString(R.string.pay_pwd_err)).setPositiveButton("重新输入", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPayView.reloadView();
					}
				}).setNegativeButton("忘记密码", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						claerDialog();
					}
				}).show();
				break;
			case 103:
				showAlert(R.mipmap.ic_error, getString(R.string.no_auth));
				break;
			case 104:
				showAlert(R.mipmap.ic_error, getString(R.string.wallet_cash_funds));
				break;
			case 105:
				showAlert(R.mipmap.ic_error, getString(R.string.cash_max_money_err_hint));
				break;
			case 106:
				showAlert(R.mipmap.ic_error, getString(R.string.cash_min_money_err_hint));
				break;
			}
			// Every withdrawal error except 102 closes the password dialog, so the user can submit
			// again.
			if (errorCode != 102) {
				claerDialog();
			}

		} else {
			// Errors from other tasks, such as the rules request, show the server's message body.
			showAlert(R.mipmap.ic_error, errBody);
		}
	}

	private HashMap<String, String> initMap(String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", value);
		return map;
	}

	/**
	 * Any activity result, whatever its codes, shows the loading state and fetches the rules
	 * again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onReload();
	}

	@Override
	public void onReload() {
		showLoading();
		getCashRules();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open password dialog when the activity pauses and clears the reference, so
		// the user returns to the form with no dialog showing.
		claerDialog();
	}

	private void claerDialog() {
		if (mPayDialog != null) {
			mPayDialog.dismiss();
			mPayDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a password dialog open only closes that dialog, and the activity stays because
		// super is not called; otherwise back behaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && mPayDialog != null) {
			mPayDialog.dismiss();
			mPayDialog = null;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
