/*
 * Leads the user to the screens that set, change or recover the payment password, and shows either
 * the set section or the manage section. Which section appears depends on the payPwd value from
 * the extract cash rules request (task 3005): a value of 1 shows the manage section, and any other
 * value shows the set section. Each password screen is started for a result, and onActivityResult
 * reloads the rules, so the visible section follows any change made there.
 */
package com.bravara.redpacket.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.networking.entity.ExtractCashRulesEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;

public class WalletPwdMgrActivity extends AbstractNetworkActivity<ExtractCashRulesEntity> implements View.OnClickListener {

    private ImageButton mPwdMgrBack;
    private TextView mPwdMgrSet, mPwdMgrModify, mPwdMgrForget;
    private LinearLayout mPwdMgrLayout, mPwdSetLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pwd_mgr);
    }

    @Override
    protected void initView() {
        super.initView();
        mPwdMgrBack = (ImageButton) findViewById(R.id.pwd_mgr_back);
        mPwdMgrSet = (TextView) findViewById(R.id.pwd_mgr_set); //设置支付密码
        mPwdMgrModify = (TextView) findViewById(R.id.pwd_mgr_modify); //修改支付密码
        mPwdMgrForget = (TextView) findViewById(R.id.pwd_mgr_forget); //忘记支付密码
        mPwdSetLayout = (LinearLayout) findViewById(R.id.pwd_set_layout);
        mPwdMgrLayout = (LinearLayout) findViewById(R.id.pwd_mgr_layout);
    }

    @Override
    protected void addEventListener() {
        mPwdMgrBack.setOnClickListener(this);
        mPwdMgrSet.setOnClickListener(this);
        mPwdMgrModify.setOnClickListener(this);
        mPwdMgrForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.pwd_mgr_set:
                // Uses the private startActivity(Class) overload below, not the framework method,
                // so these screens come back through onActivityResult.
                startActivity(PayPwdSetActivity.class);
                break;
            case R.id.pwd_mgr_modify:
                startActivity(PayPwdModifyActivity.class);
                break;
            case R.id.pwd_mgr_forget:
                startActivity(PayPwdReActivity.class);
                break;
        }
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        getCashRules();
    }

    public void getCashRules() {
        // The body is built by hand as a single id pair; onResult does not check the task id,
        // because this is the only request the screen sends.
        executeTask(3005, mServiceConfig.getExtractCashRulesUrl(), "post", "http", false,
                "id=" + String.valueOf(userEntity().getId()));
    }

    @Override
    public void onResult(ExtractCashRulesEntity entity, AbstractAsyncTask task) {
        super.onResult(entity, task);
        // The content layout is shown before the entity is checked, so it stays visible when the
        // error alert is raised.
        showLayoutContent();
        if (null != entity) {
            // After each non-null response exactly one of the two sections is visible; any payPwd
            // value other than 1 counts as no password set.
            if (entity.getPayPwd() != 1) {
                mPwdSetLayout.setVisibility(View.VISIBLE);
                mPwdMgrLayout.setVisibility(View.GONE);
            } else {
                mPwdSetLayout.setVisibility(View.GONE);
                mPwdMgrLayout.setVisibility(View.VISIBLE);
            }
        } else {
		    showAlert(R.mipmap.ic_error,getString(R.string.cash_ser_err_hint));
        }
    }

    /**
     * Private overload that starts a screen with no extras, for a result, so that returning from it
     * reloads the sections.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onError(int code, String error, AbstractAsyncTask task) {
        super.onError(code, error, task);
        showAlert(R.mipmap.ic_error, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return reloads, whatever the request or result code, so even leaving a password
        // screen without a change sends a new request.
        onReload();
    }

    @Override
    public void onReload() {
        showLoading();
        getCashRules();
    }
}
