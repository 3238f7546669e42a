/*
 * Collects a new delivery address: receiver name, phone, a province/city/district picked in
 * AreaSelectorActivity, and a detail line. It posts them encrypted as task 1010. The area picker
 * returns its names and ids through onActivityResult, filling the fields that the save listener
 * checks. On a 1010 result the activity finishes with RES_CODE_NEW_ADDR and an Intent carrying
 * name, phone and the joined address. On error it re-enables the save button and toasts the server
 * message.
 */
package com.bravara.redpacket.activity.usercenter.addr_mgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.activity.store.SubmitOrderActivity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.Utility;

public class ReceiveNewAddressActivity extends AbstractActivity {
    /**
     * Result code passed to setResult on a successful save, so the caller can tell a saved address
     * apart from leaving through the back button, which sets no result.
     */
    public static final int RES_CODE_NEW_ADDR = 26;
    private ImageButton mNewAddrBack;
    private TextView mSave;
    private EditText mNewAddrName;
    private EditText mNewAddrPhone;
    private EditText mNewAddrAddr;
    private TextView mNewAddrSelector;
    // 详细地址信息
    private String mReceiver = "";
    private String mPhone = "";
    /**
     * The three names are for display and for the returned address string; the three ids below are
     * what gets sent to the server.
     */
    private String mProvince = "";      // 省
    private String mCity = "";          // 市
    private String mDistrict = "";      // 区
    private int mProvinceId;
    private int mCityId;
    private int mDistrictId;
    private String mAddress = "";  // 详细地址
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_new_addr);
    }

    @Override
    protected void initView() {
        mNewAddrBack = (ImageButton) findViewById(R.id.new_addr_back);
        mSave = (TextView) findViewById(R.id.new_addr_save);
        mNewAddrName = (EditText) findViewById(R.id.new_addr_recname);
        mNewAddrPhone = (EditText) findViewById(R.id.new_addr_phone);
        mNewAddrAddr = (EditText) findViewById(R.id.new_addr_detail_addr);
        mNewAddrSelector = (TextView) findViewById(R.id.new_addr_selector);
    }

    @Override
    protected void addEventListener() {
        mNewAddrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiveNewAddressActivity.this.finish();
            }
        });
        mNewAddrSelector.setOnClickListener(onAreaSelectorClickListener);
        mSave.setOnClickListener(onSaveClickListener);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        if (target.getId() == 1010) {
            logger.i("save new receive address success!");
            mSave.setClickable(true);
            Intent i;
            // When from equals "orderconfirm" (case ignored) the Intent names SubmitOrderActivity,
            // otherwise ReceiveAddrSelectorActivity. Because it only goes to setResult, neither
            // activity is launched; the caller just reads the extras.
            if (from != null && from.equalsIgnoreCase("orderconfirm")) {
                i = new Intent(this, SubmitOrderActivity.class);
            } else {
                i = new Intent(this, ReceiveAddrSelectorActivity.class);
            }
            i.putExtra("rec_name", mReceiver);
            i.putExtra("rec_phone", mPhone);
            // Parts are joined with no separator, e.g. "P" + "C" + "D" + "12 Road" gives "PCD12
            // Road".
            i.putExtra("rec_addr", mProvince + mCity + mDistrict + mAddress);
            setResult(RES_CODE_NEW_ADDR, i);
            this.finish();  // 保存返回 ID，关闭页面
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        mSave.setClickable(true);
        if (target.getId() == 1010) {
            logger.e("save new address, error = " + message);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data overwrites all six area values whatever the request code; a missing id
        // extra becomes 1.
        if (null != data) {
            mProvince = data.getStringExtra("province");
            mCity = data.getStringExtra("city");
            mDistrict = data.getStringExtra("district");
            mProvinceId = data.getIntExtra("province_id", 1);
            mCityId = data.getIntExtra("city_id", 1);
            mDistrictId = data.getIntExtra("district_id", 1);
            mNewAddrSelector.setText(mProvince + " " + mCity + " " + mDistrict);
        }
    }

    // on save button clicked
    private View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mReceiver = mNewAddrName.getText().toString();
            mPhone = mNewAddrPhone.getText().toString();
            mAddress = mNewAddrAddr.getText().toString();
            // The area fields start as "", so an empty province, city or district means no area
            // has been picked yet.
            if (mReceiver.isEmpty() || mPhone.isEmpty() || mAddress.isEmpty() || mProvince.isEmpty() || mCity.isEmpty() || mDistrict.isEmpty() || mProvince.equals("")) {
                Toast.makeText(ReceiveNewAddressActivity.this, getString(R.string.new_addr_tip), Toast.LENGTH_SHORT).show();
                logger.w("new address information input not complete.");
            } else {
                // The number must also pass Utility.isMobileNO before anything is sent.
                if (!Utility.isMobileNO(mPhone, true)) {
                    Toast.makeText(ReceiveNewAddressActivity.this, getString(R.string.new_addr_mob_tip), Toast.LENGTH_SHORT).show();
                } else {
                    // Blocks repeat taps while the request is pending; onResult for 1010 or any
                    // onError makes it clickable again.
                    mSave.setClickable(false);
                    // 1010 add new address
                    String param = ParamUtil.createTaskPostParam("tbUserId", userEntity().getId() + "",
                            "receiver", mReceiver,
                            "receiverPhone", mPhone,
                            "province", String.valueOf(mProvinceId),
                            "city", String.valueOf(mCityId),
                            "county", String.valueOf(mDistrictId),
                            "address", mAddress); //tbUserId&receiver&receiverPhone&province&city&county&address
                    // Task id 1010 is how onResult and onError recognise this response.
                    executeTaskByHttpPostEncrypt(
                            1010,
                            mServiceConfig.getNewReceiveAddrUrl(),
                            param
                    );
                }
            }
        }
    };

    // select area
    private View.OnClickListener onAreaSelectorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(ReceiveNewAddressActivity.this, AreaSelectorActivity.class);
            // Request code 0 is not checked in onActivityResult, which handles any returned data.
            startActivityForResult(i, 0);
        }
    };
}
