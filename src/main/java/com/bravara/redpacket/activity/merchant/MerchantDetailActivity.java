/*
 * Shows one merchant's profile. The merchant id comes from the launching intent, and a GET request
 * tagged 11001 fetches the details. onResult then fills the header title, the logo and the text
 * fields. The call button dials whatever text the phone field holds at that moment, and onReload
 * repeats the same request with the stored id.
 */
package com.bravara.redpacket.activity.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.networking.entity.MerchantDetailEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.CallUtil;
import com.galvono.plug_in.displayers.ImageLoadUtil;

public class MerchantDetailActivity extends AbstractNetworkActivity<MerchantDetailEntity> {

    private ImageButton back, callPhone;
    private TextView merchantNameTitle, merchantName, merchantDesc, merchantPhone, merchantAddress;
    private ImageView mLogo;

    /**
     * Read from the "merchantId" extra. It stays -1 when the intent lacks that extra, and onReload
     * reuses it without reading the intent again.
     */
    private int merchantId;

    private ImageLoadUtil imageLoadUtil;

    private MerchantDetailEntity detailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
    }

    @Override
    protected void initView() {
        super.initView();

        back = (ImageButton) findViewById(R.id.merchant_detail_back);
        merchantNameTitle = (TextView) findViewById(R.id.merchant_name_title);
        mLogo = (ImageView) findViewById(R.id.merchant_logo);
        merchantName = (TextView) findViewById(R.id.merchant_name);
        merchantDesc = (TextView) findViewById(R.id.merchant_desc);
        merchantPhone = (TextView) findViewById(R.id.merchant_phone);
        merchantAddress = (TextView) findViewById(R.id.merchant_address);
        callPhone = (ImageButton) findViewById(R.id.merchant_call_phone);

    }

    @Override
    protected void addEventListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the displayed text rather than from detailEntity. Before a
                // result arrives, it is whatever text the layout starts with.
                String[] phones = new String[]{merchantPhone.getText().toString()};
                CallUtil.callPhone(MerchantDetailActivity.this, phones);
            }
        });
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();

        imageLoadUtil = ImageLoadUtil.getInstance(this);

        if (getIntent() != null) {
            // -1 is the fallback when the extra is missing, and the request is still sent with it,
            // as merchantID=-1.
            merchantId = getIntent().getIntExtra("merchantId", -1);
        }
        getMerchantDetail(merchantId);
    }

    private void getMerchantDetail(int merchanId) {
        // The id goes out as the query parameter merchantID in string form; for example, 42
        // becomes "42".
        String param = ParamUtil.createTaskGetParam("merchantID", String.valueOf(merchanId));
        // 11001 tags the task so that onResult can tell this response apart from others.
        executeTaskByHttpGet(11001, mServiceConfig.getMerchantDetailUrl(), param);
    }

    @Override
    public void onResult(MerchantDetailEntity result, AbstractAsyncTask<MerchantDetailEntity> target) {
        super.onResult(result, target);
        // Only responses tagged 11001 update the views; any other task reaching this callback
        // changes nothing here.
        if (11001 == target.getId()) {
            showLayoutContent();
            detailEntity = result;

            imageLoadUtil.displayImage(detailEntity.getLogo(), mLogo);

            merchantNameTitle.setText(detailEntity.getName());
            // The same name fills both the header title and the body field.
            merchantName.setText(detailEntity.getName());
            merchantDesc.setText(detailEntity.getSimple_desc());
            merchantPhone.setText(detailEntity.getPhone());
            merchantAddress.setText(detailEntity.getAddress());
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask<MerchantDetailEntity> target) {
        super.onError(code, message, target);
    }

    @Override
    public void onReload() {
        // Retries with the id read in viewPrepareComplete.
        getMerchantDetail(merchantId);
    }
}
