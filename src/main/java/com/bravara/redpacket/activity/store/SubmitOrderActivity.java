/*
 * Shows an order confirmation for one product, lets the user change the quantity and choose or
 * create a delivery address, then sends a create-order request and hands the result to the payment
 * screen. viewPrepareComplete reads the product and starting quantity from the intent, starts the
 * default-address request (task 1009) and fills the order views. onResult routes each finished
 * request by task id. The quantity buttons recompute mBuyCount, mTotalPriceCash and
 * mTotalPriceMibi, and the create-order request (task 2006) sends those same fields. Paying
 * requires mDefReceiveEntity, which is set by the default-address result or by the address
 * selector's result.
 */
package com.bravara.redpacket.activity.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.activity.usercenter.addr_mgr.ReceiveAddrSelectorActivity;
import com.bravara.redpacket.activity.usercenter.addr_mgr.ReceiveNewAddressActivity;
import com.bravara.redpacket.networking.entity.OrderResponseEntity;
import com.bravara.redpacket.networking.entity.ProductDetailEntity;
import com.bravara.redpacket.networking.entity.ReceiveAddrEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.payment.ConfirmPaymentActivity;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.displayers.ImageLoadUtil;

/**
 * 订单确定页面
 */
public class SubmitOrderActivity extends AbstractNetworkActivity {
    /**
     * Request codes used with startActivityForResult; onActivityResult acts only when one of these
     * matches the result code of the activity it started.
     */
    public static final int REQ_CREATE_ADDR = 1;
    public static final int REQ_SELECT_ADDR = 2;

    private Button mAddReceiveInfo; // 增加收货信息按钮
    private Button mConfirmPay; // 确认支付按钮
    private ImageButton mBack;

    private RelativeLayout mOrderAddressLayout; // 收货信息
    private LinearLayout mNoneRecAddrHint; // 未设置收货地址

    private TextView mReceiverName; // 收货人姓名
    private TextView mReceiverPhone; // 收货人电话
    private TextView mReceiverAddress; // 收货人地址

    private TextView mMerchantNameTv; // 商户名称
    private ImageView mProductIcon; // 商品图片
    private TextView mProductNameTv; // 商品名称
    private TextView mProductPriceTv; // 商品价格
    private TextView mBuyCountTv; // 购买数量
    private TextView mBuyNumberTv; // 订单数量
    private TextView mProductExpressTv; // 商品物流
    private TextView mOrderPriceTotalTv; // 总价
    private TextView mOrderPostageTv;// 邮费

    private ImageButton mCountAdd; // 数量增加
    private ImageButton mCountRed; // 数量减

    private ProductDetailEntity mProductEntity; // 商品信息
    private ReceiveAddrEntity mDefReceiveEntity; // 收货信息
    private OrderResponseEntity mOrderEntity;

    private Dialog mWaitingDialog; // 正在加载对话框
    /**
     * Starts from the intent extra "buy_count" (default 1); the decrease button never lets it drop
     * below 1.
     */
    private int mBuyCount; // 购买数量
    /**
     * The cash total includes postage, while the 米币 total does not; both are recomputed whenever
     * the quantity changes and are sent as-is in the create-order request.
     */
    private float mTotalPriceCash; // 最终价格。现金
    private int mTotalPriceMibi; // 最终价格。米币

    /**
     * Opens the address list; the chosen address comes back through onActivityResult under
     * REQ_SELECT_ADDR.
     */
    private OnClickListener onOrderAddressClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SubmitOrderActivity.this, ReceiveAddrSelectorActivity.class);
            startActivityForResult(intent, REQ_SELECT_ADDR);
        }
    };

    private OnClickListener onAddReceiveInfoClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The result comes back under REQ_CREATE_ADDR, carrying the new address as plain
            // strings rather than as an entity.
            Intent intent = new Intent(SubmitOrderActivity.this, ReceiveNewAddressActivity.class);

            intent.putExtra("from", "orderconfirm");

            startActivityForResult(intent, REQ_CREATE_ADDR);
        }
    };

    private OnClickListener onBuyCountAddListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // getLeftCount is used as the stock limit; a getMaxBuyCount of -1 means there is no
            // per-order cap, so only the stock limits the count.
            int repertory = mProductEntity.getLeftCount();
            int maxBuy = mProductEntity.getMaxBuyCount();

            if (maxBuy == -1) { // 无上限制
                // With no cap the count stops at the stock: with stock 5 and count 5, the toast
                // reports 5 and the count stays at 5.
                if (mBuyCount == repertory) {
                    String toast = String.format(getString(R.string.buycount_error), repertory);
                    Toast.makeText(SubmitOrderActivity.this, toast, Toast.LENGTH_LONG).show();
                    return;
                }
                mBuyCount += 1;
            } else { // 有上限制
                // The effective limit is the smaller of stock and cap: stock 3 with cap 5 gives 3,
                // and stock 10 with cap 2 gives 2.
                int max = repertory > maxBuy ? maxBuy : repertory;
                                
                if(mProductEntity.getLeftCount()>mProductEntity.getMaxBuyCount()){
                	max=mProductEntity.getMaxBuyCount();
                }
                if (mBuyCount >= max) {
                    logger.w("buy count > repertory");
                    String toast = String.format(getString(R.string.buycount_error), "" + max);
                    Toast.makeText(SubmitOrderActivity.this, toast, Toast.LENGTH_LONG).show();
                    return;
                }
                mBuyCount += 1;
            }

            // Postage is the base amount plus a per-item increase for each item after the first.
            // For example, base 6 and increase 2 with count 3 give 6 + 2*2 = 10; at a unit price
            // of 9.9 the cash total is 29.7 + 10 = 39.7.
            float postage = mProductEntity.getPostage() + mProductEntity.getPostageGrow() * (mBuyCount - 1);
            mTotalPriceCash = mProductEntity.getPriceCash() * mBuyCount + postage;
            mTotalPriceMibi = mProductEntity.getPriceMibi() * mBuyCount;

            // Here the postage is shown as a bare two-decimal number, with no unit and no
            // free-shipping text.
            mOrderPostageTv.setText(String.format("%.2f", postage));
            mBuyCountTv.setText(String.valueOf(mBuyCount));
            mBuyNumberTv.setText("x" + mBuyCount);
            mOrderPriceTotalTv.setText(price(mTotalPriceCash, mTotalPriceMibi));
        }
    };

    private OnClickListener onBuyCountRedListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // A quantity of 1 is the floor, so pressing decrease at 1 only logs a warning.
            if (mBuyCount <= 1) {
                logger.w("mini buy count must > 1");
                return;
            }

            mBuyCount -= 1;
            float postage = mProductEntity.getPostage() + mProductEntity.getPostageGrow() * (mBuyCount - 1);
            mTotalPriceCash = mProductEntity.getPriceCash() * mBuyCount + postage;
            mTotalPriceMibi = mProductEntity.getPriceMibi() * mBuyCount;      

            // When decreasing, zero or negative postage shows the free-shipping label; otherwise
            // the amount is shown with the 元 unit.
            if (postage <= 0) {
                mOrderPostageTv.setText("免邮");
            } else {
                mOrderPostageTv.setText(String.format("%.2f元", postage));
            }
            mBuyCountTv.setText(String.valueOf(mBuyCount));
            mBuyNumberTv.setText("x" + mBuyCount);
            mOrderPriceTotalTv.setText(price(mTotalPriceCash, mTotalPriceMibi));
        }
    };

    private OnClickListener onPayListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Without an address entity there is no address_id to send, so the request is not made
            // and a hint is shown instead.
            if (mDefReceiveEntity != null) {
                executeCreateOrderTask();
            } else {
                Toast.makeText(SubmitOrderActivity.this, getString(R.string.receive_info_null_tip), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersubmit);
    }

    @Override
    protected void initView() {
        super.initView();

        mNoneRecAddrHint = (LinearLayout) findViewById(R.id.none_receive_info_layout);
        mAddReceiveInfo = (Button) findViewById(R.id.addReceiveInfo);
        mOrderAddressLayout = (RelativeLayout) findViewById(R.id.order_address_layout);

        mReceiverName = (TextView) findViewById(R.id.order_receive_name);
        mReceiverPhone = (TextView) findViewById(R.id.order_receive_phone);
        mReceiverAddress = (TextView) findViewById(R.id.order_address);

        mMerchantNameTv = (TextView) findViewById(R.id.merchant_name);
        mProductIcon = (ImageView) findViewById(R.id.order_product_icon);

        mProductNameTv = (TextView) findViewById(R.id.order_product_name);
        mProductPriceTv = (TextView) findViewById(R.id.product_price);
        mBuyCountTv = (TextView) findViewById(R.id.buy_count);
        mBuyNumberTv = (TextView) findViewById(R.id.buy_number);
        mCountRed = (ImageButton) findViewById(R.id.order_red);
        mCountAdd = (ImageButton) findViewById(R.id.order_add);
        mProductExpressTv = (TextView) findViewById(R.id.order_product_express);

        mOrderPriceTotalTv = (TextView) findViewById(R.id.order_total_price);
        mOrderPostageTv = (TextView) findViewById(R.id.order_postage);
        mConfirmPay = (Button) findViewById(R.id.confirm_pay);

        mBack = (ImageButton) findViewById(R.id.orderconfirm_back);
    }

    @Override
    protected void addEventListener() {
        mOrderAddressLayout.setOnClickListener(onOrderAddressClickListener);
        mAddReceiveInfo.setOnClickListener(onAddReceiveInfoClickListener);
        mConfirmPay.setOnClickListener(onPayListener);
        mCountAdd.setOnClickListener(onBuyCountAddListener);
        mCountRed.setOnClickListener(onBuyCountRedListener);

        mBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // With no intent, the product is never loaded and neither request is started.
        if (getIntent() == null) {
            logger.w("intent params is null!!");

        } else {
            // Created here and nowhere else; showWaitingDialog and dismissWaitingDialog both
            // dereference it.
            mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this, getString(R.string.waiting));
            mProductEntity = (ProductDetailEntity) getIntent().getSerializableExtra("buy_product");
            mBuyCount = getIntent().getIntExtra("buy_count", 1);

            // The address request runs asynchronously, so the order views are filled right away
            // without waiting for its result.
            executeGetAddrsTask();
            inflateOrderUI();
        }
    }

    private void executeGetAddrsTask() {
        // 查询用户默认地址
        String getDefaultReceiveParam = ParamUtil.createTaskPostParam(
                "user_id", userEntity().getId() + "");
        // Task id 1009 is how onResult and onError recognise this request's response.
        executeTaskByHttpPostEncrypt(1009,
                mServiceConfig.getDefaultReceiveAddrUrl(), getDefaultReceiveParam);
    }

    private void executeCreateOrderTask() {
        // Parameters are key/value pairs. pay_type is fixed at -1. order_price and zf_price both
        // carry the cash total that includes postage, and product_price carries the unit price.
        // The values come from the current fields, so they reflect the last quantity change.
        String param = ParamUtil.createTaskPostParam("user_id", String.valueOf(userEntity().getId()), "good_id",
                String.valueOf(mProductEntity.getProductId()), "address_id", String.valueOf(mDefReceiveEntity.getId()),
                "pay_type", String.valueOf(-1), "number", String.valueOf(mBuyCount),
                "order_price", String.valueOf(mTotalPriceCash),
                "product_price", String.valueOf(mProductEntity.getPriceCash()),
                "ded_packet_mb", String.valueOf(mTotalPriceMibi),
                "zf_price", String.valueOf(mTotalPriceCash));
        // Shown before the request goes out; it is dismissed in submitOrder on success or in
        // onError for task 2006.
        showWaitingDialog();
        executeTaskByHttpPostEncrypt(2006, mServiceConfig.getCreateOrderUrl(),
                param);
    }


    private void submitOrder(Object result) {
        // The response is cast without a check. Its order and product entities are passed to the
        // payment screen, and finish removes this screen so going back does not return to an
        // already submitted order.
        mOrderEntity = (OrderResponseEntity) result;
        Intent intent = new Intent(SubmitOrderActivity.this, ConfirmPaymentActivity.class);
        intent.putExtra("OrderEntity", mOrderEntity.getOrderEntity());
        intent.putExtra("ProductEntity", mOrderEntity.getProductEntity());
        startActivity(intent);
        dismissWaitingDialog();
        finish();
    }

    private void onGetDefaultReceiveInfo(Object result) {
        logger.e(result);
        // A null result means the user has no default address, so the address block is replaced by
        // the hint that contains the add-address button.
        if (result == null) {
            mOrderAddressLayout.setVisibility(View.GONE);
            mNoneRecAddrHint.setVisibility(View.VISIBLE);

        } else {
            mDefReceiveEntity = (ReceiveAddrEntity) result;

            // Visibility is switched only when the address block is hidden, which is the state
            // left by a null result.
            if (mOrderAddressLayout.getVisibility() == View.GONE) {
                mOrderAddressLayout.setVisibility(View.VISIBLE);
                mNoneRecAddrHint.setVisibility(View.GONE);
            }

            inflateReceiveUI();

        }

    }

    private void inflateReceiveUI() {
        // Fills the views only while the name is empty, so an address already shown from a newly
        // created address is not overwritten when the default-address result arrives afterwards.
        if (mReceiverName.getText() == null || mReceiverName.getText().equals("")) {
            mReceiverName.setText(mDefReceiveEntity.getReceiverName());
            mReceiverPhone.setText(mDefReceiveEntity.getPhone());
            mReceiverAddress.setText(mDefReceiveEntity.getProvince() + mDefReceiveEntity.getCity()
                    + mDefReceiveEntity.getCounty() + mDefReceiveEntity.getAddress());
        }
    }

    /**
     * Unlike the no-argument version, this overload always overwrites the three views; it is used
     * for addresses coming back from other screens.
     */
    private void inflateReceiveUI(String name, String phone, String address) {
        mReceiverName.setText(name);
        mReceiverPhone.setText(phone);
        mReceiverAddress.setText(address);
    }

    private void inflateOrderUI() {
        showLayoutContent();

        ImageLoadUtil loadUtil = ImageLoadUtil.getInstance(SubmitOrderActivity.this);
        // Only the first detail image is loaded, at a size of 96 by 72.
        loadUtil.loadImageUrl(mProductEntity.getDetailImageUrl()[0], mProductIcon, 96, 72);

        mMerchantNameTv.setText(mProductEntity.getMerchantName());
        mProductNameTv.setText(mProductEntity.getProductName());
        mProductPriceTv.setText(price(mProductEntity.getPriceCash(), mProductEntity.getPriceMibi()));
        mBuyCountTv.setText(String.valueOf(mBuyCount));
        mBuyNumberTv.setText("x" + mBuyCount);
        mProductExpressTv.setText(mProductEntity.getDeliveryType());

        // Uses the same formula as the quantity buttons, so a starting count greater than 1 from
        // the intent produces the same totals the buttons would.
        float postage = mProductEntity.getPostage() + mProductEntity.getPostageGrow() * (mBuyCount - 1);
        mTotalPriceCash = mProductEntity.getPriceCash() * mBuyCount + postage;
        mTotalPriceMibi = mProductEntity.getPriceMibi() * mBuyCount;

        mOrderPostageTv.setText(String.format("%.2f", postage));
        mBuyCountTv.setText(String.valueOf(mBuyCount));
        mBuyNumberTv.setText("x" + mBuyCount);
        mOrderPriceTotalTv.setText(price(mTotalPriceCash, mTotalPriceMibi));

    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        // Task ids link each response to the request that produced it: 1009 is the default-address
        // request and 2006 is order creation.
        switch (target.getId()) {
        case 1009:
            onGetDefaultReceiveInfo(result);
            break;
        case 2006:
            submitOrder(result);
            break;
		default:
			break;
        }

    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        if (2006 == target.getId()) {
            // An empty or null message gives just the error text followed by a period; otherwise
            // the server message is appended after a comma. Only this branch dismisses the waiting
            // dialog.
            if (message == null || message.equals("")) {
                Toast.makeText(this, getString(R.string.create_order_error) + ".", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.create_order_error) + "," + message, Toast.LENGTH_LONG).show();
            }
            dismissWaitingDialog();
        }else if(target.getId()==1009){
        	// For the address request the server message is shown as-is.
        	Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onReload() {
    }

    /**
     * Both amounts positive give "¥12.50+30米币", cash only gives "¥12.50", and 米币 only gives
     * "30米币". If neither is positive, the no-price text is returned.
     */
    private String price(float priceRMB, int priceMibi) {
        if (priceRMB > 0 && priceMibi > 0) {
            return String.format("¥%.2f+%d米币", priceRMB, priceMibi);
        } else if (priceRMB > 0) {
            return String.format("¥%.2f", priceRMB);
        } else if (priceMibi > 0) {
            return String.format("%d米币", priceMibi);
        } else {
            return "暂无价格";
        }
    }

    private void showWaitingDialog() {
        // Both helpers check isShowing first, so calling them twice neither shows a second dialog
        // nor dismisses one that is already closed.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or data-less result leaves the current address unchanged.
        if (data == null) {
            logger.e("activity result data is null");
            return;
        }

        String recName;
        String recPhone;
        String recAddr;
        // A newly created address comes back only as display strings. The default-address request
        // is sent again so that mDefReceiveEntity is set from the server, and inflateReceiveUI
        // keeps the strings shown here because the name is no longer empty.
        if (requestCode == REQ_CREATE_ADDR && resultCode == ReceiveNewAddressActivity.RES_CODE_NEW_ADDR) {
            mNoneRecAddrHint.setVisibility(View.GONE);
            mOrderAddressLayout.setVisibility(View.VISIBLE);
            recName = data.getStringExtra("rec_name");
            recPhone = data.getStringExtra("rec_phone");
            recAddr = data.getStringExtra("rec_addr");

            inflateReceiveUI(recName, recPhone, recAddr);
            executeGetAddrsTask();

        } else if (requestCode == REQ_SELECT_ADDR && resultCode == ReceiveAddrSelectorActivity.RES_CODE_SELECT_ADDR) {

            // The selected entity replaces the default one, so its id becomes the address_id sent
            // when the order is created.
            mDefReceiveEntity = (ReceiveAddrEntity) data.getSerializableExtra("sel_receive_info");

            recAddr = mDefReceiveEntity.getProvince() + mDefReceiveEntity.getCity() + mDefReceiveEntity.getCounty()
                    + mDefReceiveEntity.getAddress();
            inflateReceiveUI(mDefReceiveEntity.getReceiverName(), mDefReceiveEntity.getPhone(), recAddr);
        }

    }
}
