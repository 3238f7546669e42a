/*
 * Lets a user convert a red-packet balance to cash, showing the fee rate and a live fee estimate
 * as the amount is typed. Once the view is ready, a rules request (task 3003) loads the rate, the
 * withdrawable amount and profile flags. If real-name authentication or a payment password is
 * missing, an action sheet sends the user to set it up and closes this screen. Submitting
 * validates the amount, then a payment-password dialog posts the conversion (task 3004) on
 * confirmation. mPayDialog is shared state marking whether that dialog is open, and results and
 * errors are routed by task id in onResult and onError.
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
import com.bravara.redpacket.networking.entity.ExtractToCashRulesEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.galvono.plug_in.Money;
import com.galvono.plug_in.dialog.ActionSheetDialog;
import com.galvono.plug_in.dialog.AlertDialog;
import com.galvono.plug_in.dialog.DialogWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class ExtractRedPacketActivity extends AbstractNetworkActivity implements View.OnClickListener {
	private ImageButton toCashBack;
	private EditText toCashMoney; // 提现金额
	private TextView toCashHint; // 费率
	private TextView toCashExplain; // 费率解释
	/**
	 * Shows the rate as a percentage once the rules load.
	 */
	private TextView toCashtRate;// 费率
	/**
	 * Shows the live fee estimate from sumRate; it is hidden when there is no positive amount or
	 * no rules yet.
	 */
	private TextView toCashtSumrate;// 费率
	private Button toCashtSubmit; // 提现申请按钮

	/**
	 * Set when the password dialog is created and cleared by each close path in this class; while
	 * it is non-null, extractSubmit will not open another dialog.
	 */
	private Dialog mPayDialog;
	private PayPasswordView mPayView;

	/**
	 * Rate, withdrawable amount and profile flags from the 3003 response; null until it arrives,
	 * which sumRate checks before estimating a fee.
	 */
	private ExtractToCashRulesEntity mRulesEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_extract_redpacket);
	}

	@Override
	protected void initView() {
		super.initView();
		toCashBack = (ImageButton) findViewById(R.id.out_to_cash_back);
		toCashMoney = (EditText) findViewById(R.id.out_to_cash_money);
		toCashHint = (TextView) findViewById(R.id.out_to_cash_hint);
		toCashExplain = (TextView) findViewById(R.id.out_to_cash_explain);
		toCashtRate = (TextView) findViewById(R.id.out_to_cash_rate);
		toCashtSumrate = (TextView) findViewById(R.id.out_to_cash_sumrate);
		toCashtSubmit = (Button) findViewById(R.id.out_to_cash_submit);
	}

	@Override
	protected void addEventListener() {
		toCashBack.setOnClickListener(this);
		toCashtSubmit.setOnClickListener(this);
		// Each amount change reported by the Money helper recomputes the fee estimate.
		new Money().parsePoint(toCashMoney).setOnEditInputListener(new Money.OnEditInputListener() {

			@Override
			public void afterInputMoney(float money) {
				sumRate(money);
			}
		});
	}

	/**
	 * Hides the fee line for a non-positive amount or before the rules load; otherwise fee = rate
	 * × amount with a floor of 0.5, so at rate 0.01 an amount of 30 gives 0.3, raised to 0.5,
	 * while 200 gives 2.0.
	 */
	private void sumRate(float money) {
		if (money <= 0 || mRulesEntity == null) {
			toCashtSumrate.setVisibility(View.GONE);
		} else {
			toCashtSumrate.setVisibility(View.VISIBLE);
			float sumrate = (float) mRulesEntity.getExtractRate() * money;
			if (sumrate < 0.5f) {
				sumrate = 0.5f;
			}
			toCashtSumrate.setText(String.format(getString(R.string.out_to_cash_rate_hint), sumrate));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.out_to_cash_back:
			finish();
			break;
		case R.id.out_to_cash_submit:
			closeInputMethodManager();
			extractSubmit();
			break;
		}
	}

	private void closeInputMethodManager() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(toCashMoney.getWindowToken(), 0);
	}

	private void extractSubmit() {
		final String money = String.valueOf(toCashMoney.getText());

		// Does nothing while a password dialog is open, so repeated taps cannot open a second one.
		if (mPayDialog == null) {
			if (money == null || money.length() == 0) {
				Toast.makeText(this, getString(R.string.cash_money_err_hint), Toast.LENGTH_SHORT).show();
				return;
			}

			// Only a positive amount not above the withdrawable amount passes, and no minimum is
			// checked here; with 80 withdrawable, 80 passes and 80.01 fails.
			double amount = Double.parseDouble(money);
			if (amount <= 0) {
				Toast.makeText(this, getString(R.string.cash_money_err_hint), Toast.LENGTH_SHORT).show();
				return;
			}

			if (amount > mRulesEntity.getExtractMoney()) {
				Toast.makeText(this, getString(R.string.cash_max_money_err_hint), Toast.LENGTH_SHORT).show();
				return;
			}

			// The text is parsed again as a float for the dialog and the submission, so the value
			// posted is that float rather than the double checked above.
			mPayDialog = DialogWidget.getWidget().createDialog(this, decorViewDialog(Float.parseFloat(money)));
			mPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back closes the dialog and reports a cancel only on the first key event and
					// only while no request is in flight; returning false leaves the event to the
					// dialog's default handling.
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
	 * Builds the password view for the amount; confirming posts the conversion with the entered
	 * password, and cancelling closes the dialog and clears mPayDialog.
	 */
	private View decorViewDialog(final float money) {
		mPayView = new PayPasswordView(this);
		return mPayView.setOnPayListener(new PayPasswordView.OnPayListener() {

			@Override
			public void onSurePay(String password) {
				subbmitToCash(money, password);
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
	 * Posts the conversion with pay_channel 1 and the amount under the commit_extract_cash key,
	 * formatted to two decimals, so 12.3 is sent as "12.30".
	 */
	private void subbmitToCash(float amount, String pay_pwd) {
		String params = ParamUtil.createTaskPostParam("id", String.valueOf(userEntity().getId()), "pay_channel", "1", "commit_extract_cash", String.format("%.2f", amount), "pay_pwd", pay_pwd);

		executeTask(3004, mServiceConfig.getExtractToCashUrl(), "post", "http", false, params);
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		getCashRules();
	}

	public void getCashRules() {
		executeTask(3003, mServiceConfig.getExtractToCashRulesUrl(), "post", "http", false, "id=" + String.valueOf(userEntity().getId()));
	}

	public void onResult(Object entities, AbstractAsyncTask originTask) {
		super.onResult(entities, originTask);

		// Rules result: collects missing profile steps as name/action maps, then either blocks the
		// screen with an action sheet or fills in the rate and amount hints.
		if (3003 == originTask.getId()) {
			stopLoading();
			if (entities != null) {
				mRulesEntity = (ExtractToCashRulesEntity) entities;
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
						dialog.addSheetItem(map.get("name"), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							public void onClick(int which) {
								// The sheet index is treated as 1-based, so which = 1 maps to the
								// first step added; either choice opens its setup screen and
								// closes this one.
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
					// The rate is shown as a percentage by multiplying by 100.0 and appending "%",
					// so 0.01 becomes "1.0%".
					String rate_str = mRulesEntity.getExtractRate() * 100.0 + "%";
					toCashHint.setText(String.format(getString(R.string.out_to_cash_hint), rate_str));
					toCashtRate.setText(rate_str);
					toCashMoney.setHint(String.format(getString(R.string.out_to_cash_money_himt), mRulesEntity.getExtractMoney()));
				}
			} else {
				showAlert(R.mipmap.ic_error, getString(R.string.cash_ser_err_hint));
			}
		} else if (3004 == originTask.getId()) {
			// Conversion accepted: the password view shows success, a toast appears, and the
			// activity finishes 2000 ms later; the response body is not read.
			mPayView.loadingSuccess();
			toCashBack.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 2000);
			Toast.makeText(this, getString(R.string.packet_to_cash_success_hint), Toast.LENGTH_SHORT).show();
		}
	}

	private void startActivity(Class<?> cls) {
		Intent intent = new Intent(ExtractRedPacketActivity.this, cls);
		startActivity(intent);
	}

	@Override
	public void onError(int errorCode, String errBody, AbstractAsyncTask originTask) {
		super.onError(errorCode, errBody, originTask);
		if (originTask.getId() == 3004) {
			switch (errorCode) {
			// Code 102 keeps the dialog open for a retry that resets the password view; every
			// other conversion error closes the dialog and shows the server's message.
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
			default:
				claerDialog();
				showAlert(R.mipmap.ic_error, errBody);
			}

		} else {
			// Errors from other tasks, such as the rules request, show the server's message.
			showAlert(R.mipmap.ic_error, errBody);
		}
	}

	private HashMap<String, String> initMap(String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", value);
		return map;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity result, whatever its codes, shows the loading state and fetches the rules
		// again.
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
