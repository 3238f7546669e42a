/*
 * Shows the outcome of a payment from the extras that ConfirmPaymentActivity's payResult puts on
 * the intent: a status note, the order number and the price figures. The figures are shown exactly
 * as the strings arrive, and both the back button and onClick just finish the screen.
 */
package com.bravara.redpacket.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;

/**
 * 支付状态backActivity
 */
public class PaymentResultActivity extends AbstractNetworkActivity implements View.OnClickListener{

	private TextView mPayNoteTx;//支付提示，支付状态不同显示不同信息
	private TextView mOrderNoTx;//订单编号
	private TextView mOrderTotalPriceTx;//订单总原价
	private TextView mUsedCashTx;//订单现金
	private TextView mUsedMbTx;//订单米币
	private TextView mPayRealyPriceTx;//支付金额
	private ImageButton mPayBack;//返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		
	}
	@Override
	protected void initView() {
		super.initView();
		mPayNoteTx = (TextView) findViewById(R.id.pay_hint);
		mOrderNoTx = (TextView) findViewById(R.id.pay_order_no);
		mOrderTotalPriceTx = (TextView) findViewById(R.id.pay_order_price);
		mUsedCashTx = (TextView) findViewById(R.id.pay_use_cash);
		mUsedMbTx = (TextView) findViewById(R.id.pay_use_mb);
		mPayRealyPriceTx = (TextView) findViewById(R.id.pay_pay);
		mPayBack = (ImageButton) findViewById(R.id.pay_result_back);
	}
	
	@Override
	protected void addEventListener() {
		mPayBack.setOnClickListener(this);
	}
	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		if (getIntent() == null) {
			finish();//直接结束界面
		}else {
			showLayoutContent();
			// A missing status or pay_type defaults to 0, which leads to the plain paid note
			// below.
			int payStatus = getIntent().getIntExtra("status", 0);
			int payType = getIntent().getIntExtra("pay_type", 0);
			String payRealyPrice = getIntent().getStringExtra("realy_price");
			String orderNo = getIntent().getStringExtra("order_no");
			String orderTotalPrice = getIntent().getStringExtra("total_price");
			String usedCash = getIntent().getStringExtra("used_cash");
			String usedMb = getIntent().getStringExtra("used_mb");
			String note;
			// Only status 1 with type 0 gets the waiting note. Status 1 with type 1, for example,
			// still shows the paid note with the amount.
			if (payStatus == 1 && payType == 0) {//支付宝服务器还没有返回最终的支付结果，所以显示等待状态
				note = getString(R.string.alipay_wait_confirm);
				mPayNoteTx.setText(note);
			}else {
				note = getString(R.string.pay_hint);
				// pay_hint is used as a format string, with the paid amount inserted.
				mPayNoteTx.setText(String.format(note, payRealyPrice));
			}
			mOrderNoTx.setText(orderNo);
			mOrderTotalPriceTx.setText(orderTotalPrice);
			mUsedCashTx.setText(usedCash);
			mUsedMbTx.setText(usedMb);
			mPayRealyPriceTx.setText(payRealyPrice);
		}
	}
	@Override
	public void onReload() {
		
	}
	
	@Override
	public void onClick(View v) {
		finish();//直接结束
	}
}
