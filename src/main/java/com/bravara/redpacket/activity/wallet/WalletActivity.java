/*
 * Shows three account totals for the logged-in user: cash, red packet and the Mibi total. It
 * fetches them with three encrypted posts, tasks 3001, 3002 and 3000, each keyed by the user id.
 * The fetch runs both when the view is ready and on every auto-refresh, reloading the user entity
 * first. onResult dispatches on task id to cast the result and fill the matching TextView, while
 * onError shows a toast for any failure. The remaining buttons open the recharge, withdrawal,
 * bill, password management and help screens.
 */
package com.bravara.redpacket.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.activity.BrowserActivity;
import com.bravara.redpacket.networking.entity.CashAccountEntity;
import com.bravara.redpacket.networking.entity.MbAccountEntity;
import com.bravara.redpacket.networking.entity.RedPacketAccountEntity;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;

public class WalletActivity extends AbstractActivity implements View.OnClickListener {

    private TextView totalCash;
    private TextView totalPacket;
    private TextView totalMibi;

    /**
     * Reloaded from userEntity before each fetch batch, so the three requests use the current user
     * id.
     */
    private UserLoginEntity loginEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
    }

    @Override
    protected void initView() {
        totalCash = (TextView) findViewById(R.id.wallet_total_cash);
        totalPacket = (TextView) findViewById(R.id.wallet_total_packet);
        totalMibi = (TextView) findViewById(R.id.wallet_total_mibi);
    }

    @Override
    protected void addEventListener() {
        findViewById(R.id.wallet_back).setOnClickListener(this);
        findViewById(R.id.wallet_recharge).setOnClickListener(this);
        findViewById(R.id.wallet_outmoney).setOnClickListener(this);
        findViewById(R.id.wallet_outtomoney).setOnClickListener(this);
        findViewById(R.id.wallet_more_bill).setOnClickListener(this);
        findViewById(R.id.wallet_more_password).setOnClickListener(this);
        findViewById(R.id.wallet_more_help).setOnClickListener(this);

    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        loginEntity = userEntity();
        // The three requests are independent; each result is matched by task id in onResult rather
        // than by the order of the calls.
        executeCashTask();
        executePacketTask();
        executeMibiTask();
    }

    @Override
    protected void onAutoRefresh() {
        // The auto-refresh reloads the user and re-runs the same three fetches as the initial
        // load.
        super.onAutoRefresh();
        loginEntity = userEntity();
        executeCashTask();
        executePacketTask();
        executeMibiTask();
    }

    private void executeCashTask() {
        String param = ParamUtil.createTaskPostParam(
                "id", String.valueOf(loginEntity.getId())
        );
        executeTaskByHttpPostEncrypt(3001,
                mServiceConfig.getCashAccountUrl(), param);

    }


    private void executePacketTask() {
        String param = ParamUtil.createTaskPostParam(
                "id", String.valueOf(loginEntity.getId())
        );
        executeTaskByHttpPostEncrypt(3002,
                mServiceConfig.getRedPacketAccountUrl(), param);
    }

    private void executeMibiTask() {
        String param = ParamUtil.createTaskPostParam(
                "id" , String.valueOf(loginEntity.getId())
        );
        executeTaskByHttpPostEncrypt(3000,
                mServiceConfig.getMibiAccountUrl(), param);
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        // Each branch casts the result to the entity type for its task id. A null result leaves
        // that total's text unchanged. The red packet and Mibi totals show getTotalUsed, and the
        // cash total shows getTotalCash.
        if (target.getId() == 3002) {
            if (result != null) {
                RedPacketAccountEntity entity = (RedPacketAccountEntity) result;
                totalPacket.setText(String.valueOf(entity.getTotalUsed()));
            }
        } else if (target.getId() == 3001) {
            if (result != null) {
                CashAccountEntity entity = (CashAccountEntity) result;
                totalCash.setText(String.valueOf(entity.getTotalCash()));
            }
        } else if (target.getId() == 3000) {
            if (result != null) {
                MbAccountEntity entity = (MbAccountEntity) result;
                totalMibi.setText(String.valueOf(entity.getTotalUsed()));
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // Unlike the success handler, this shows the message for every task id, so each failing
        // fetch produces its own toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wallet_back:
                finish();
                break;
            case R.id.wallet_recharge:
                startActivity(WalletRechargeActivity.class);
                break;
            case R.id.wallet_outmoney:
                startActivity(ExtractCashActivity.class);
                break;
            case R.id.wallet_outtomoney:
                startActivity(ExtractRedPacketActivity.class);
                break;
            case R.id.wallet_more_bill:
                startActivity(WalletBillListActivity.class);
                break;
            case R.id.wallet_more_password:
                startActivity(WalletPwdMgrActivity.class);
                break;
            case R.id.wallet_more_help:
                // Help opens BrowserActivity with a title from function_subject and a fixed page
                // link, passed as the adv_name and adv_link extras.
                Intent intent = new Intent(WalletActivity.this, BrowserActivity.class);
                intent.putExtra("adv_name", getString(R.string.function_subject));
                intent.putExtra("adv_link", "http://api.sample-wallet.example/redpacket/other/about_app");
                startActivity(intent);
                break;
        }
    }

    /**
     * A convenience overload that wraps the class in an explicit Intent. It is distinct from
     * Activity.startActivity(Intent) by its parameter type.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

}
