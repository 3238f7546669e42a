/*
 * Shows a confirmation screen for one order. It reads the order and product from the launching
 * intent, fills in the product row and the payable total, and lists Alipay and WeChat as choices
 * when the order has cash to pay. Tapping confirm shows a waiting dialog and sends one of two
 * encrypted requests, tagged 9 for a paid order and 10 for a free one, and onResult routes the
 * reply by that tag. A paid reply starts the chosen payment helper. The free path and Alipay's
 * success and pending callbacks end in payResult, which opens PaymentResultActivity and closes
 * this screen. mSelectedPayTypeId links the selection, the request and the result.
 */
package com.bravara.redpacket.payment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.adapter.PayTypeItemAdapter;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.payment.alipay.AliPayUtil;
import com.bravara.redpacket.payment.entity.PayConfigEntity;
import com.bravara.redpacket.payment.entity.PaymentOrderEntity;
import com.bravara.redpacket.payment.entity.PaymentProductEntity;
import com.bravara.redpacket.payment.wxpay.WXPayProxy;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.displayers.DisplayUtil;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmPaymentActivity extends AbstractActivity {
	
	private ImageView mProductIcon;//商品图片
	private TextView mProductNameTv;//商品名称
	private TextView mProductPriceTv;//商品单价
	private TextView mBuyNumberTv;//购买数量
	private View mPayTypeLayout;//选择支付类型的布局
	private ListView mSelectPayListView;//选择支付类型的列表
	
	private Button mConfirmPay;//确认支付按钮
	private ImageButton mBack;//返回按钮
	
	private Dialog mWaitingDialog;//等待的对话框
	
	private PaymentProductEntity mProductEntity;
	private PaymentOrderEntity mOrderEntity;
	private PayTypeItemAdapter mPayTypeAdapter;
	/**
	 * Each map holds id, icon, text and hint. Icon, text and hint are resource ids, and id is the
	 * pay type that a tapped row copies into mSelectedPayTypeId.
	 */
	private ArrayList<HashMap<String, Integer>> mPayTypes = new ArrayList<HashMap<String,Integer>>();
	
	/**
	 * Defaults to 0, so an order confirmed without tapping a row goes through Alipay. It is sent
	 * as pay_type both in the config request and to the result screen.
	 */
	private int mSelectedPayTypeId = 0;//选择的支付类型，0为支付宝，1为微信
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentconfirm);
		
		
	}
	@Override
	protected void initView() {
		mProductIcon = (ImageView) findViewById(R.id.order_product_icon);
		mProductNameTv = (TextView) findViewById(R.id.order_product_name);
		mProductPriceTv = (TextView) findViewById(R.id.product_price);
		mBuyNumberTv = (TextView) findViewById(R.id.buy_number);
		mPayTypeLayout = findViewById(R.id.pay_type_layout);
		mSelectPayListView = (ListView) findViewById(R.id.order_pay_type_selector);
		mConfirmPay = (Button) findViewById(R.id.confirm_pay);
		mBack = (ImageButton) findViewById(R.id.orderconfirm_back);
	}
	@Override
	protected void addEventListener() {
		mConfirmPay.setOnClickListener(onPayListener);
		mSelectPayListView.setOnItemClickListener(onPayTypeSelectListener);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();//结束本activity
			}
		});
	}
	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		// Both entities below are used without a null check, so the launching intent must carry
		// OrderEntity and ProductEntity extras.
		if (getIntent() == null){
			logger.w("intent params is null!!");
			finish();
		}else {
			mOrderEntity = getIntent().getParcelableExtra("OrderEntity");
			mProductEntity = getIntent().getParcelableExtra("ProductEntity");
			ImageLoadUtil loadUtil = ImageLoadUtil.getInstance(this);
			loadUtil.loadImageUrl(mProductEntity.getImageUrl(), mProductIcon, 96, 72);
			mBuyNumberTv.setText("x"+mProductEntity.getNumber());
			mProductNameTv.setText(mProductEntity.getName());
			mProductPriceTv.setText(price(mProductEntity.getCash(), mProductEntity.getMibi()));
			// The product row shows the unit price and the button shows the order total: a total
			// of 12.5 cash and 30 mibi appends ¥12.50+30米币 to the button text.
			mConfirmPay.setText("确认支付"+price(mOrderEntity.getTotalCash(), mOrderEntity.getTotalMibi()));
			if (mOrderEntity.getTotalCash() <= 0) {//根据是否收到的现金判断是否需要支付,true表示不需要支付时则隐藏支付方式的布局
				mPayTypeLayout.setVisibility(View.GONE);
			}else {
				mPayTypeLayout.setVisibility(View.VISIBLE);
				initPayType();
			}
			// Created here because onPayListener shows it without a null check, so this must run
			// before the confirm button can be used.
			mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this, null);
		}
	}
	
	private void initPayType(){
		
		HashMap<String, Integer> alipay = new HashMap<String, Integer>();
		alipay.put("id", 0);
		alipay.put("icon", R.mipmap.ic_alipay);
		alipay.put("text", R.string.alipay);
		alipay.put("hint", R.string.alipay_hint);
		
		HashMap<String, Integer> wechat = new HashMap<String, Integer>();
		wechat.put("id", 1);
		wechat.put("icon", R.mipmap.ic_wechat);
		wechat.put("text", R.string.wechat);
		wechat.put("hint", R.string.wechat_hint);
		
		// List order fixes positions: 0 is Alipay, 1 is WeChat. A reload (after a login or on
		// reconnecting) lists them again, so the earlier rows go first.
		mPayTypes.clear();
		mPayTypes.add(alipay);
		mPayTypes.add(wechat);
		
		mPayTypeAdapter = new PayTypeItemAdapter(this,mPayTypes);
		mSelectPayListView.setAdapter(mPayTypeAdapter);
		mSelectPayListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		DisplayUtil.fixListViewHeight(mSelectPayListView);
	}
	
	/**
	 * 执行支付配置生成task
	 */
	private void executePaymentConfigTask(){
		// Needs a logged-in user and the order id. pay_type carries the current selection, so the
		// returned config matches the helper that confirmPay later picks by the same field.
		String param = ParamUtil.createTaskPostParam(
				"user_id",String.valueOf(userEntity().getId()),
				"order_id",String.valueOf(mOrderEntity.getId()),
				"pay_type",String.valueOf(mSelectedPayTypeId));
		// Tag 9 is the id onResult switches on to hand the reply to confirmPay.
		executeTaskByHttpGetEncrypt(9, mServiceConfig.getPaymentConfigUrl(), param);
	}
	
	/**
	 * 执行免费支付生成task
	 */
	private void executeFreePaymentConfigTask(){
		String param = ParamUtil.createTaskPostParam("order_number",String.valueOf(mOrderEntity.getOrderNumber()));
		// Tag 10 leads onResult straight to payResult(0), with no payment helper involved.
		executeTaskByHttpGetEncrypt(10, mServiceConfig.getPaymentFreeConfigUrl(), param);
	
	}
	
	/**
	 * 获得生成的支付配置，确认支付
	 */
	private void confirmPay(PayConfigEntity entity){
		// Dismissed before either helper runs. wxPayListener also dismisses it once the WeChat
		// prepay order is created.
		if (mWaitingDialog != null) mWaitingDialog.dismiss();
		
		// Any value other than 0 or 1 does nothing, leaving the user on this screen.
		if (mSelectedPayTypeId == 0){//支付宝支付
			AliPayUtil aliPayUtil = new AliPayUtil(this);
			aliPayUtil.setOnAliPayResultListener(aliPayResultListener);
			aliPayUtil.payPrepare(entity.getAlipayEntity());
			
			aliPayUtil.pay(mOrderEntity.getOrderNumber(), mProductEntity.getName(), mOrderEntity.getCreateTime(), mOrderEntity.getTotalCash());
		}else if (mSelectedPayTypeId == 1){//微信支付
			// Rounded to the nearest fen, so 12.5 yuan becomes 1250 fen and 1.05 yuan, whose float
			// times 100 is 104.99999, still becomes 105.
			int orderPrice = Math.round(mOrderEntity.getTotalCash() * 100);  //微信支付以分为单位，四舍五入
			// Kept on the application object because wxPayListener only reports prepay creation,
			// and this activity never routes a WeChat result into payResult.
			application.setWxPayOrderNumber(mOrderEntity.getOrderNumber());//记录下要支付的订单号
			WXPayProxy wxpay = new WXPayProxy(this);
			wxpay.setOnWXPayListener(wxPayListener);
			wxpay.wxPayPrepare(entity.getWxpayEntity());
			wxpay.wx_pay(mOrderEntity.getOrderNumber(),orderPrice);
		}
	}
	
	@Override
	public void onResult(Object result, AbstractAsyncTask target) {
		super.onResult(result, target);
		switch (target.getId()) {
		case 9://支付配置
			// The cast relies on task 9 always yielding a PayConfigEntity.
			confirmPay((PayConfigEntity)result);
			break;
		case 10://免费支付
			if (mWaitingDialog != null) mWaitingDialog.dismiss();
			// A free order counts as paid, with status 0.
			payResult(0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onError(int code, String message, AbstractAsyncTask target) {
		super.onError(code, message, target);
		// Any task failure, paid or free, closes the dialog and shows the server message, leaving
		// the user here to try again.
		if (mWaitingDialog != null) mWaitingDialog.dismiss();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			logger.e("activity result data is null");
		}
	}

	private AdapterView.OnItemClickListener onPayTypeSelectListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mPayTypeAdapter.setSelectedPosition(position);
			mPayTypeAdapter.notifyDataSetChanged();
			// The id comes from the row's map, not from the position, so reordering mPayTypes
			// still maps each row to its own pay type.
			mSelectedPayTypeId = mPayTypes.get(position).get("id");
		}
	};
	
	private View.OnClickListener onPayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mWaitingDialog.show();
			// Same test as in viewPrepareComplete, so whenever the pay-type list is hidden the
			// free request is sent.
			if (mOrderEntity.getTotalCash() <= 0) {
				executeFreePaymentConfigTask();
			}else {
				executePaymentConfigTask();
			}
		}
	};
	
	/**
	 * 跳转到支付结果界面
	 */
	private void payResult(int pay_result){
		logger.i("pay success");//支付成功
		Intent sucIntent = new Intent(this,PaymentResultActivity.class);
		sucIntent.putExtra("status", pay_result);
		sucIntent.putExtra("pay_type", mSelectedPayTypeId);
		// realy_price, total_price and used_cash all carry the order's total cash as plain float
		// text: 12.5 becomes "12.5", not "12.50".
		sucIntent.putExtra("realy_price", String.valueOf(mOrderEntity.getTotalCash()));
		sucIntent.putExtra("order_no", mOrderEntity.getOrderNumber());
		sucIntent.putExtra("total_price", String.valueOf(mOrderEntity.getTotalCash()));
		sucIntent.putExtra("used_cash", String.valueOf(mOrderEntity.getTotalCash()));
		sucIntent.putExtra("used_mb", String.valueOf(mOrderEntity.getTotalMibi()));
		startActivity(sucIntent);
		// Finishing here drops this screen, so going back from the result screen does not return
		// to it.
		finish();
	}
	
	private AliPayUtil.OnAliPayResultListener aliPayResultListener = new AliPayUtil.OnAliPayResultListener() {
		@Override
		public void onPayResult(String code) {
			// Only 9000 (status 0) and 8000 (status 1) open the result screen. The other listed
			// codes only show a toast, and unlisted codes are ignored, leaving the user here.
			if (code.equals("9000")) {
				logger.i("pay success");//支付成功
				payResult(0);
			}else if (code.equals("6002")) {//网络连接出错
				logger.i("alipay network error");
				Toast.makeText(ConfirmPaymentActivity.this, "支付网络错误", Toast.LENGTH_SHORT).show();
			}else if (code.equals("7000")) {//验证支付信息失败
				logger.i("alipay validate failed");
				Toast.makeText(ConfirmPaymentActivity.this, "验证支付信息失败", Toast.LENGTH_SHORT).show();
			}else if (code.equals("8000")) {//等待支付结果确认
				logger.i("alipay wait comfirm");
				Toast.makeText(ConfirmPaymentActivity.this, "支付完成，等待确认", Toast.LENGTH_SHORT).show();
				payResult(1);
			}else if(code.equals("4000")){//支付失败
				logger.i("alipay failed");
				Toast.makeText(ConfirmPaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			}else if (code.equals("6001")) {//取消支付 
				logger.i("alipay cancel");
				Toast.makeText(ConfirmPaymentActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 将价格和米币都有时处理成"¥2.00+20米币"的形式
	 */
	private String price(float cash,int mb){
		// Zero and negative parts are left out: cash 2 with 20 mibi gives ¥2.00+20米币, cash 0 with
		// 20 gives 20米币, and cash 0 with 0 gives the no-price text.
		if (cash > 0 && mb > 0) {
			return String.format("¥%.2f+%d米币", cash,mb);
		}else if (cash > 0) {
			return String.format("¥%.2f", cash);
		}else if (mb > 0) {
			return String.format("%d米币", mb);
		}else {
			return "暂无价格";
		}
	}
	
	private WXPayProxy.WXPayListener wxPayListener = new WXPayProxy.WXPayListener() {
		@Override
		public void onCreatePrepayOrder() {
			if (mWaitingDialog != null) {
				mWaitingDialog.dismiss();
			}
		}
	};
	
}
