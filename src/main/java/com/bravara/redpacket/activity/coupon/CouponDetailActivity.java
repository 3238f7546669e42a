/*
 * Shows one coupon's details from the CouponEntity passed as the "select_coupon" parcelable extra,
 * then asks for its merchant's details. viewPrepareComplete fills the coupon fields straight from
 * the entity: a spaced redeem code, a usage line chosen by coupon type, and a validity range
 * formatted from two millisecond timestamps. It then sends task 11001 with the merchant id.
 * onResult fills in the merchant's phone, address and description when that task returns, and the
 * call button dials whatever text the phone field holds at that moment.
 */
package com.bravara.redpacket.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.networking.entity.CouponEntity;
import com.bravara.redpacket.networking.entity.MerchantDetailEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.CallUtil;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 优惠券详情页面的Activity
 */
public class CouponDetailActivity extends AbstractNetworkActivity implements View.OnClickListener {

    /* 该页面中的返回按钮 */
    private ImageButton mBack;
    /* 优惠券图 */
    private ImageView mCouponPicture;
    /* 优惠券名字 */
    private TextView mCouponName;
    /* 优惠券编号 */
    private TextView mCouponNumber;
    /* 优惠券对应商户的名字 */
    private TextView merchantName;
    /* 优惠券类型 */
    private TextView couponType;
    private TextView couponUsedType;
    private TextView couponUsedDate;
    private TextView couponDesc;
    private TextView merchantDesc;
    private TextView merchantPhone;
    private TextView merchantAddress;
    private ImageButton mCallPhone;

    private CouponEntity mCouponEntity;
    private ImageLoadUtil imageLoadUtil;
    private MerchantDetailEntity merchantDetailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        mBack = (ImageButton)findViewById(R.id.coupon_detail_back);
        mCouponName = (TextView)findViewById(R.id.coupon_name);
        mCouponPicture = (ImageView)findViewById(R.id.coupon_picture);
        mCouponNumber = (TextView)findViewById(R.id.coupon_number);
        merchantName = (TextView)findViewById(R.id.merchant_name);
        merchantPhone = (TextView)findViewById(R.id.merchant_phone);
        merchantAddress = (TextView)findViewById(R.id.merchant_address);
        merchantDesc = (TextView)findViewById(R.id.company_desc);
        mCallPhone = (ImageButton)findViewById(R.id.coupon_callphone);
        couponType = (TextView)findViewById(R.id.coupon_type);
        couponUsedType = (TextView)findViewById(R.id.coupon_used_type);
        couponUsedDate = (TextView)findViewById(R.id.coupon_used_date);
        couponDesc = (TextView)findViewById(R.id.coupon_used_description);
    }

    @Override
    protected void addEventListener() {
        mBack.setOnClickListener(this);
        mCallPhone.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        imageLoadUtil = ImageLoadUtil.getInstance(this);
        mDisplayNetworkErrorWhenOnError = false;
        if (getIntent() != null) {
            mCouponEntity = getIntent().getParcelableExtra("select_coupon");
        }
        // Inserts a space after the fourth character and then another at index 9, so
        // "123456789012" becomes "1234 5678 9012". The number needs at least 8 characters, or the
        // second insert throws StringIndexOutOfBoundsException.
        StringBuffer stringBuffer= new StringBuffer(mCouponEntity.getNumber());
        stringBuffer.insert(4," ");
        stringBuffer.insert(9," ");
        mCouponName.setText(mCouponEntity.getName());
        mCouponNumber.setText(String.format(getString(R.string.redeem_code),stringBuffer.toString()));
        merchantName.setText(mCouponEntity.getMerchant());
        imageLoadUtil.displayImageRadiusBorder(mCouponEntity.getPicture(), mCouponPicture, 24, 6);
        couponType.setText(DataConstants.couponTypeArray.get(mCouponEntity.getType()));
        String usedType="";
        // Type 0 uses the discount, type 1 the full-cut pair and type 2 the deductible amount; any
        // other type leaves the usage line empty.
        if(mCouponEntity.getType()==0) {
            usedType = "凭此券可享受"+mCouponEntity.getDiscount()+"折优惠";
        }else if(mCouponEntity.getType()==1){
            // The pipe is escaped because split takes a regex. A value such as "100|20" reads as
            // spend 100, get 20 off. It must contain a separator, or cut[1] throws.
            String[] cut = mCouponEntity.getFull_cut().split("\\|");
            usedType = "凭此券可享受买满"+cut[0]+"减"+cut[1]+"优惠";
        }else if(mCouponEntity.getType()==2){
            usedType = "无门槛抵扣"+mCouponEntity.getDeductible()+"元现金";
        }
        couponUsedType.setText(usedType);
        couponDesc.setText(mCouponEntity.getDescription());
        Calendar startCalendar = Calendar.getInstance();
        // Start and end times are epoch milliseconds, formatted in the device's default time zone
        // as year.month.day and joined by a dash.
        startCalendar.setTimeInMillis(mCouponEntity.getStartTime());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(mCouponEntity.getEndTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        couponUsedDate.setText(simpleDateFormat.format(startCalendar.getTime())+" - " +
                simpleDateFormat.format(endCalendar.getTime()));
        getMerchant();
    }

    private void getMerchant(){
        // The merchant id is sent under the key "merchantID"; the reply is handled in onResult
        // under id 11001.
        String param = ParamUtil.createTaskGetParam("merchantID",""+ mCouponEntity.getMerchantId());
        executeTaskByHttpPost(11001, mServiceConfig.getMerchantDetailUrl(), param);
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onClick(View v) {
        if(v == mBack){
            finish();
        }else if(v == mCallPhone){
            // The number is read from the TextView, so before task 11001 returns it is whatever
            // text the layout shows.
            CallUtil.callPhone(CouponDetailActivity.this,new String[]{merchantPhone.getText().toString()});
        }
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        if(target.getId()== 11001){
            // The cast assumes task 11001 delivers a MerchantDetailEntity.
            merchantDetailEntity = (MerchantDetailEntity)result;
            merchantPhone.setText(merchantDetailEntity.getPhone());
            merchantAddress.setText(merchantDetailEntity.getAddress());
            merchantDesc.setText(merchantDetailEntity.getSimple_desc());
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
    }
}
