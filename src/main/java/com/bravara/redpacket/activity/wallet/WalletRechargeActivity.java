/*
 * Takes a recharge amount from the user, asks the server for a recharge order and passes the
 * returned order and product to ConfirmPaymentActivity. Commit checks the amount, shows the
 * waiting dialog and sends task 1005. onResult hands that response to processRechargeOrderReturn,
 * which starts the confirm screen and then closes the dialog; onError closes the dialog and shows
 * the message. The dialog is built in viewPrepareComplete, so the show and dismiss helpers need
 * that to have run first.
 */
package com.bravara.redpacket.activity.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.networking.entity.OrderResponseEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.payment.ConfirmPaymentActivity;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.Money;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletRechargeActivity extends AbstractActivity implements View.OnClickListener {

	private ImageButton mBack;
	private Button mCommit;
	private EditText mMoneyTv;
	private ArrayList<HashMap<String, Integer>> mPayTypes = new ArrayList<HashMap<String, Integer>>();
	private Dialog mWaitingDialog;
	/**
	 * Amount parsed at the last commit; it is sent as the price parameter.
	 */
	private float money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_recharge);
	}

	@Override
	protected void initView() {
		mBack = (ImageButton) findViewById(R.id.wallet_recharge_back);
		mCommit = (Button) findViewById(R.id.wallet_recharge_commit);
		mMoneyTv = (EditText) findViewById(R.id.wallet_recharge_money);
		//添加小数点
		Money money = new Money();
		money.parsePoint(mMoneyTv);
	}

	@Override
	protected void addEventListener() {
		mCommit.setOnClickListener(this);
		mBack.setOnClickListener(this);

	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this, getString(R.string.waiting));
	}

	@Override
	public void onClick(View v) {
		if (v == mCommit) {
			String money_text = String.valueOf(mMoneyTv.getText());
			// An empty field stops with a prompt before any parsing happens.
			if (null != money_text && !money_text.equals("")) {
				money = Float.parseFloat(money_text);
			} else {
				Toast.makeText(this, "请输入需要充值的金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// Amounts below 1 are rejected: 0.5 shows a toast, while 1 or 1.5 go on to create the
			// order.
			if (money >= 1) {
				checkPayType();
			} else {
				Toast.makeText(this, "充值金额不能小于1元", Toast.LENGTH_SHORT).show();
			}
		} else if (v == mBack) {
			finish();
		}
	}

	private void showWaitingDialog() {
		// The isShowing checks make a second show or dismiss call have no extra effect.
		if (!mWaitingDialog.isShowing()) {
			mWaitingDialog.show();
			logger.i("show waiting dialog");
		}
	}

	private void dismissWaitingDialog() {
		if (mWaitingDialog.isShowing()) {
			mWaitingDialog.dismiss();
			logger.i("dismiss waiting dialog");
		}
	}

	private void checkPayType() {
        showWaitingDialog();

		// The price is the float turned into text by String.valueOf, so an entry of 12 is sent as
		// 12.0.
		String param = ParamUtil.createTaskPostParam("id", "" + userEntity().getId(),
				"pay_type", "-1", "price", String.valueOf(money)
				, "client_ip", "");
		logger.d("param = " + param);
		// onResult matches the id 1005 to send this response to processRechargeOrderReturn.
		executeTaskByHttpPostEncrypt(1005, mServiceConfig.getCreateRechargeOrder(), param);
	}

	@Override
	public void onResult(Object result, AbstractAsyncTask task) {
		super.onResult(result, task);
		if (task.getId() == 1005) {
			processRechargeOrderReturn((OrderResponseEntity) result);
		}

	}

	@Override
	public void onError(int code, String error, AbstractAsyncTask task) {
		super.onError(code, error, task);
        dismissWaitingDialog();
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	private void processRechargeOrderReturn(OrderResponseEntity orderResponseEntity) {
		Intent intent = new Intent(this, ConfirmPaymentActivity.class);
		// Both parts of the order response go to the confirm screen as extras under the keys
		// OrderEntity and ProductEntity.
		intent.putExtra("OrderEntity", orderResponseEntity.getOrderEntity());
		intent.putExtra("ProductEntity", orderResponseEntity.getProductEntity());
        startActivity(intent);
        // The dialog is dismissed only after the confirm screen has been started.
        dismissWaitingDialog();
	}
}
