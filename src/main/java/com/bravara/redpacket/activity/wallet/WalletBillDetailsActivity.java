/*
 * Shows the details of one wallet bill. The bill id and flag arrive as intent extras, and a post
 * request with task id 3008 sends them along with the user id. onResult then fills the text views,
 * the icons and the level image from the returned BillDetailEntity. onReload, which also runs
 * whenever a started screen returns, shows the loading state and sends the same request again. A
 * null entity or a task error raises an error alert instead.
 */
package com.bravara.redpacket.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.networking.entity.BillDetailEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;

public class WalletBillDetailsActivity extends AbstractNetworkActivity<BillDetailEntity> implements View.OnClickListener {

    private ImageButton mBillBack;
    private TextView billTitle;
    private TextView billMoney;
    private TextView billChannel;
    private ImageView billCurrPro;
    private TextView billSerialNumber;
    private TextView billDatetime;
    private TextView billPayName;
    private TextView billAccount;
    /**
     * Identifies the bill to load; it is read from the "bill_id" extra and is 0 when that extra is
     * missing.
     */
    private int billID;
    /**
     * Read from the "flag" extra (0 if absent) and sent to the server under the parameter name
     * "type", not "flag".
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_bill_details);
    }

    @Override
    protected void initView() {
        super.initView();
        mBillBack = (ImageButton) findViewById(R.id.bill_back);
        billTitle = (TextView) findViewById(R.id.bill_title);
        billMoney = (TextView) findViewById(R.id.bill_money);
        billChannel = (TextView) findViewById(R.id.bill_channel);
        billCurrPro = (ImageView) findViewById(R.id.bill_curr_pro);
        billSerialNumber = (TextView) findViewById(R.id.bill_serial_number);
        billDatetime = (TextView) findViewById(R.id.bill_datetime);
        billPayName = (TextView) findViewById(R.id.bill_pay_name);
        billAccount = (TextView) findViewById(R.id.bill_account);
    }

    @Override
    protected void addEventListener() {
        mBillBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bill_back:
                finish();
                break;
        }
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // The extras must be read before getBillDetail runs, because the request is built from
        // these two fields; the list screen puts them in from the tapped entry.
        billID = getIntent().getIntExtra("bill_id", 0);
        flag = getIntent().getIntExtra("flag", 0);
        showLayoutContent();
        getBillDetail();
    }

    public void getBillDetail() {
        // Builds the post body from alternating name and value pairs, so every value is turned
        // into a string first.
        String requestParam = ParamUtil.createTaskPostParam("id", String.valueOf(userEntity().getId()), "bill_id", String.valueOf(billID),
                "type", String.valueOf(flag));
        // onResult checks for the id 3008 to recognise this response, so the two numbers must
        // change together.
        executeTask(3008, mServiceConfig.getBillDetailsUrl(), "post", "http", false, requestParam);
    }


    @Override
    public void onResult(BillDetailEntity entity, AbstractAsyncTask task) {
        super.onResult(entity, task);
        // Responses from other tasks are ignored; for this task the loading state ends whether or
        // not an entity came back.
        if (3008 == task.getId()) {
            stopLoading();
            if (null != entity) {
                showLayoutContent();
                billTitle.setText(DataConstants.getConstants().walletTypeTitle(entity.getType()));
                billMoney.setText(String.valueOf(entity.getMoney()));
                // Only the left compound drawable is set, using the resource id that DataConstants
                // maps from the bill's flag; the zeros leave the other three sides empty.
                billMoney.setCompoundDrawablesWithIntrinsicBounds(DataConstants.getConstants().walletFlagIcon(entity.getFlag()), 0, 0, 0);
                billChannel.setText(DataConstants.getConstants().walletChannelTitle(entity.getPayChannel()));
                billChannel.setCompoundDrawablesWithIntrinsicBounds(DataConstants.getConstants().walletChannelIcon(entity.getPayChannel()), 0, 0, 0);
                // Selects an image state by drawable level, so the view needs a drawable in its
                // layout, because the level is set on whatever getDrawable returns.
                billCurrPro.getDrawable().setLevel(entity.getCurrPro());
                billSerialNumber.setText(String.valueOf(entity.getSerialNumber()));
                billDatetime.setText(entity.getDatetime());
                billPayName.setText(entity.getPayName());
                billAccount.setText(entity.getAccount());
            } else {
                showAlert(R.mipmap.ic_error, "服务器接口出现错误啦！");
            }
        }
    }

    @Override
    public void onError(int code, String error, AbstractAsyncTask task) {
        super.onError(code, error, task);
        showAlert(R.mipmap.ic_error, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning child screen triggers a full reload, whatever the request or result code.
        onReload();
    }

    @Override
    public void onReload() {
        // Unlike viewPrepareComplete, which shows the content before requesting, a reload shows
        // the loading state until onResult calls stopLoading.
        showLoading();
        getBillDetail();
    }
}
