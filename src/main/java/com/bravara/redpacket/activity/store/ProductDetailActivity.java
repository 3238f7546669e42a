/*
 * Shows one product fetched by the id passed in the intent, and runs the buy flow from it. Each
 * network task carries an id (2004 detail, 2007 unpaid orders, 2010 order delete), and onResult
 * and onError branch on that id. Confirm-buy first asks for the user's unpaid orders. If any
 * exist, an action sheet lets the user pay the first one or cancel it, and a successful cancel
 * opens the submit-order screen; with none, that screen opens at once. Scrolling fades in the
 * header background and title and moves the image pager at half speed. The waiting dialog is
 * created in viewPrepareComplete before the first request, because every result or error dismisses
 * it.
 */
package com.bravara.redpacket.activity.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.RotationAdvDetailAdapter;
import com.bravara.redpacket.networking.entity.OrderListEntity;
import com.bravara.redpacket.networking.entity.ProductDetailEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.payment.ConfirmPaymentActivity;
import com.bravara.redpacket.utils.CallUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.animation.ViewHelper;
import com.galvono.plug_in.dialog.ActionSheetDialog;
import com.galvono.plug_in.dialog.AlertDialog;
import com.galvono.plug_in.displayers.ImageLoadUtil;
import com.galvono.plug_in.observablescrollview.ObservableScrollView;
import com.galvono.plug_in.observablescrollview.ObservableScrollViewCallbacks;
import com.galvono.plug_in.observablescrollview.ScrollState;
import com.galvono.plug_in.observablescrollview.ScrollUtils;
import com.galvono.plug_in.ui.loopviewpager.AutoLoopViewPager;
import com.galvono.plug_in.ui.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class ProductDetailActivity extends AbstractNetworkActivity implements ObservableScrollViewCallbacks {

    private View mProView;
    /**
     * 后退按钮
     */
    private ImageButton mProBack;
    /**
     * 滚动View
     */
    private ObservableScrollView mScrollView;
    /**
     * 商品名称
     */
    private TextView mProductTitle;
    /**
     * 商品详情图Pager
     */
    private AutoLoopViewPager mProductPager;
    /**
     * 详情图指示器
     */
    private CirclePageIndicator mPageIndicator;
    /**
     * 商品别名
     */
    private TextView mProductNameTv;
    /**
     * 商品价钱
     */
    private TextView mProductCashPrice;
    /**
     * 商品库存
     */
    private TextView mProductRepertory;
    /**
     * 商品快递
     */
    private TextView mProductExpress;
    /**
     * 商品描述
     */
    private TextView mProductDesc;

    /**
     * 商家提示
     */
    private TextView mMerchantHintTv;
    /**
     * 商家头像
     */
    private ImageView mMerchantIcon;
    /**
     * 商家名称
     */
    private TextView mMerchantName;
    /**
     * 商家描述
     */
    private TextView mMerchantDesc;
    /**
     * 商家电话
     */
    private TextView  mMerchantPhone;
    /**
     * 商家电话按钮
     */
    private ImageView mMerchantCallIcon;

    /**
     * 确认购买
     */
    private Button mConfirmBuy;
    /**
     * 商品详细信息
     */
    private ProductDetailEntity mDetailEntity;

    /**
     * 商品id
     */
    private int mProductId;

    /**
     * 拨打电话
     */
    private View.OnClickListener mCallMerchantListener = new View.OnClickListener() {


        // The call ends with the entity's phone number, so it needs the detail entity that is
        // assigned only when task 2004 succeeds.
        @Override
        public void onClick(View v) {
            CallUtil.callPhone(ProductDetailActivity.this, mDetailEntity.getMerchantPhones());
        }
    };

    /**
     * 确认购买监听
     */
    private View.OnClickListener mConfirmBuyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The dialog stays up until onResult or onError for task 2007 calls
            // dismissWaitingDialog.
            showWaitingDialog();
            executeGetOrder();



        }
    };

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 视差滚动高度
     */
    private int mParallaxHeight;
    /**
     * 后退按钮方向
     */
    private boolean isProBack = true;

    /**
     * 等待对话框
     */
    private Dialog mWaitingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        mProView = findViewById(R.id.detailpro_layout);
        mProBack = (ImageButton) findViewById(R.id.detailpro_back);
        mScrollView = (ObservableScrollView)findViewById(R.id.detailpro_content);
        mProductTitle = (TextView)findViewById(R.id.detailpro_title);
        mProductPager = (AutoLoopViewPager)findViewById(R.id.detailpro_pager);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.detailpro_indicator);
        mProductNameTv = (TextView)findViewById(R.id.detailpro_alias_name);
        mProductCashPrice = (TextView)findViewById(R.id.detailpro_cash_price);
        mProductRepertory = (TextView)findViewById(R.id.detailpro_repertory);
        mProductExpress = (TextView)findViewById(R.id.detailpro_express);
        mProductDesc = (TextView)findViewById(R.id.detailpro_desc);
        mMerchantHintTv = (TextView)findViewById(R.id.merchant_hint);
        mMerchantIcon = (ImageView)findViewById(R.id.detailpro_merchant_icon);
        mMerchantName = (TextView)findViewById(R.id.detailpro_merchant_name);
        mMerchantDesc = (TextView)findViewById(R.id.detailpro_merchant_desc);
        mMerchantPhone = (TextView)findViewById(R.id.detailpro_merchant_phone);
        mMerchantCallIcon = (ImageView)findViewById(R.id.detailpro_merchant_call);
        mConfirmBuy = (Button)findViewById(R.id.confirm_buy);
    }

    @Override
    protected void addEventListener() {
        mMerchantCallIcon.setOnClickListener(mCallMerchantListener);
        mConfirmBuy.setOnClickListener(mConfirmBuyListener);
        mProBack.setOnClickListener(mBackListener);
        mScrollView.setScrollViewCallbacks(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        if (getIntent() != null) {
           // A missing extra gives -1, and executeGetProductDetail then skips the request. With no
           // intent at all, mProductId stays at the field default 0, which is not -1, so a request
           // is still sent.
           mProductId = getIntent().getIntExtra("pro_id",-1);
        }
        // This must come before the first request, because onResult and onError call
        // dismissWaitingDialog, which reads this field.
        mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this,getString(R.string.waiting));
        executeGetProductDetail(mProductId);
    }

    /**
     * 获取商品详情
     */
    private void executeGetProductDetail(int id) {
        if (id != -1) {
            // The detail result comes back through onResult with target id 2004, which stores it
            // in mDetailEntity and fills the screen.
            executeTask(2004, mServiceConfig.getProductDetailUrl(),
                    "get", "http", false, "id=" + id);
        } else {
            logger.e("product id is -1. return!");
        }
    }

    /**
     * 构建界面
     */
    private void inflateUI() {
        if (mDetailEntity.getDetailImageUrl() != null) {
            // The adapter and indicator are set up only the first time. A later load with images
            // only notifies the adapter that is already attached.
            if (mProductPager.getAdapter() == null) {
                mProductPager.setAdapter(new RotationAdvDetailAdapter(this,
                        mDetailEntity.getDetailImageUrl()));
                mPageIndicator.setViewPager(mProductPager);
                mPageIndicator.setPadding(5,5,10,5);
            } else {
                mProductPager.getAdapter().notifyDataSetChanged();
            }
            // The indicator is hidden for zero or one image, so dots appear only when there is
            // more than one page to swipe to.
            if (mDetailEntity.getDetailImageUrl().length <= 1) {
                mPageIndicator.setVisibility(View.GONE);
            } else {
                mPageIndicator.setVisibility(View.VISIBLE);
            }
        }
        mProductTitle.setText(mDetailEntity.getProductName());
        mProductNameTv.setText(mDetailEntity.getProductName());
        mProductCashPrice.setText(price(mDetailEntity.getPriceCash(),mDetailEntity.getPriceMibi()));
        mProductRepertory.setText(mDetailEntity.getLeftCount()+getString(R.string.j));
        mProductExpress.setText(mDetailEntity.getDeliveryType());
        mProductDesc.setText(mDetailEntity.getDescription());
        String merchantName = mDetailEntity.getMerchantName();
        // A null or empty merchant name falls back to the generic store sentence, while the name
        // field below is still set to that null or empty value.
        if (merchantName != null && !merchantName.equals("")) {
            mMerchantHintTv.setText("本商品由" + merchantName + "提供");
        } else {
            mMerchantHintTv.setText("本商品由示例商城提供");
        }
        mMerchantName.setText(merchantName);
        mMerchantPhone.setText(mDetailEntity.getMerchantPhone());
        mMerchantDesc.setText(mDetailEntity.getMerchantDesc());
        ImageLoadUtil util = ImageLoadUtil.getInstance(this);
        util.displayImage(mDetailEntity.getMerchantIcon(), mMerchantIcon);
    }

    /**
     * 启动提交订单界面
     */
    private void startSubmitOrderActivity() {
        Intent intent = new Intent(this, SubmitOrderActivity.class);
        // The quantity is fixed at 1, and the whole detail entity goes along so the next screen
        // needs no second lookup.
        intent.putExtra("buy_count",1);
        intent.putExtra("buy_product",mDetailEntity);
        startActivity(intent);
    }
    /**
     * 获取订单信息
     */
    private void executeGetOrder() {
        String orderType = String.valueOf(0);
        String uid = String.valueOf(userEntity().getId());
        String param = ParamUtil.createTaskPostParam("user_id", uid,
                "type", orderType);
        // The reply is handled by the 2007 branch of onResult, which decides between the
        // unpaid-order sheet and going straight to submitting an order.
        executeTaskByHttpPost(2007,
                mServiceConfig.getOrderListUrl(), param);
     }


    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        dismissWaitingDialog();
        if (target.getId() == 2004) {
            showLayoutContent();
            mDetailEntity = (ProductDetailEntity)result;
            inflateUI();
        } else if (target.getId() == 2007) {
            // The 2007 result is cast without a check, so the list is assumed to be the parsed
            // order list for this task.
            final ArrayList<OrderListEntity> orderList =  (ArrayList<OrderListEntity>)result;
            if (orderList != null && orderList.size() > 0) {
                // Only the first unpaid order is offered for payment or cancellation, even when
                // the title reports several.
                final OrderListEntity entity = orderList.get(0);
                new ActionSheetDialog(this).builder().setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("您还有" + orderList.size() + "个订单未付款")
                        .setCancelTitle("放弃兑换")
                        .addSheetItem("去付款", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(ProductDetailActivity.this, ConfirmPaymentActivity.class);
                                        intent.putExtra("OrderEntity", entity.getOrderEntity());
                                        intent.putExtra("ProductEntity", entity.getProductEntity());
                                        startActivity(intent);
                                    }
                                }).addSheetItem("取消未付款订单并继续", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Cancelling goes through the confirm dialog in delOrder, and a
                                // successful delete returns as task 2010.
                                delOrder(String.valueOf(entity.getOrderEntity().getId()));
                            }
                        }).show();
            } else {
                startSubmitOrderActivity();
            }
        } else if (target.getId() == 2010) {
                // After the delete, the flow goes straight to the submit screen without checking
                // again for other unpaid orders.
                startSubmitOrderActivity();
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        dismissWaitingDialog();
        // Only a failed detail load shows a full alert. Order-list and delete failures show a
        // toast and leave the user on this page.
        if (target.getId() == 2004) {
            showAlert(R.mipmap.ic_error_coupon,message);
        } else if (target.getId() == 2007) {
            Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
        } else if (target.getId() == 2010) {
            Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除订单
     */
    private void delOrder(final String orderId) {
        new AlertDialog(this).builder()
                .setTitle("确定取消订单？")
                .setMsg("订单取消后将不会再订单列表显示")
                .setPositiveButton("取消订单", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays up until the 2010 result or error arrives. That request
                        // is sent through the encrypted POST variant.
                        showWaitingDialog();
                        String uid = String.valueOf(userEntity().getId());
                        String param = ParamUtil.createTaskPostParam("user_id", uid,"order_id",orderId);
                        executeTaskByHttpPostEncrypt(2010,
                                mServiceConfig.getOrderDelUrl(), param);
                    }
                }).setNegativeButton("放弃兑换", null).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The pager is assigned in initView, and the null check keeps onStart from failing if that
        // has not happened yet.
        if (mProductPager != null) {
            mProductPager.startAutoScroll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mProductPager != null) {
            mProductPager.stopAutoScroll();
        }
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // For example, a 600 px pager under a 120 px header gives 480. Scrolling 240 then gives
        // alpha 0.5, and 480 or more stays at 1.
        mParallaxHeight = mProductPager.getMeasuredHeight()  - mProView .getMeasuredHeight();
        int baseColor = getResources().getColor(R.color.theme_color);
        float alpha = Math.min(1, (float) scrollY / mParallaxHeight);
        mProView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division moves the pager down by half the scroll, so it scrolls up at half speed
        // for the parallax effect.
        ViewHelper.setTranslationY(mProductPager, scrollY / 2);
        // The flag keeps the icon from being set again on every scroll event. It switches at 0.25
        // in either direction, and exactly 0.25 changes nothing.
        if (alpha > 0.25 && isProBack) {
            mProBack.setImageResource(R.mipmap.bt_back);
            isProBack = false;
        } else if (alpha < 0.25 && !isProBack){
            mProBack.setImageResource(R.mipmap.bt_pro_back);
            isProBack = true;
        }
        // The title appears past 0.5. Squaring alpha makes it fade in late: alpha 0.6 gives 0.36
        // and alpha 1 gives 1.
        if (alpha > 0.5 && mProductTitle.getVisibility() == View.GONE) {
            mProductTitle.setVisibility(View.VISIBLE);

        } else if (alpha < 0.5 && mProductTitle.getVisibility() == View.VISIBLE) {
            mProductTitle.setVisibility(View.GONE);
        }
         mProductTitle.setAlpha(alpha * alpha);

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Values of zero or below count as absent. For example, cash 12.5 with 30 米币 gives
     * "¥12.50+30米币", and both zero gives "暂无价格".
     */
    private String price(float cash, int mb) {
        String price;
        if (cash > 0 && mb > 0) {
            price = String.format("¥%.2f+%d米币",cash,mb);
        } else if (cash > 0) {
            price = String.format("¥%.2f",cash);
        } else if (mb > 0) {
            price = String.format("%d米币",mb);
        } else {
            price = "暂无价格";
        }
        return price;
    }
    /**
     * The check lets both buy paths call this freely without showing the same dialog twice.
     */
    private void showWaitingDialog() {
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
            logger.i("show waiting dialog");
        }
    }

    /**
     * Every result and error calls this, including the detail load that never showed the dialog,
     * so the isShowing check turns those calls into no-ops.
     */
    private void dismissWaitingDialog() {
        if (mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            logger.i("dismiss waiting dialog");
        }
    }
}
