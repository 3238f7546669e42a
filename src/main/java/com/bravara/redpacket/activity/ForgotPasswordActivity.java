/*
 * Lets a user reset a password by phone number: requesting a verification code sends task 0,
 * disables the request button and starts a 60-second countdown, and submitting the phone number,
 * code and new password sends task 1000. Results come back through onResult and onError, which are
 * keyed by task id; only task 1000 is handled here, and success closes the screen. The countdown
 * ticks on a Timer thread and updates the button on the UI thread, both sharing mTimer and
 * mRecValidateTimer. onDestroy cancels the timer so no ticks continue after the screen closes.
 */
package com.bravara.redpacket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码界面功能
 */
public class ForgotPasswordActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * 返回
     */
    private ImageButton mback;
    /**
     * 确认修改
     */
    private Button mChange;
    /**
     * 获取验证码
     */
    private Button mGetValidate;
    /**
     * 注册号码输入框
     */
    private EditText mPhone;

    /**
     * 验证码输入框
     */
    private EditText mValidate;
    /**
     * 新密码输入框
     */
    private EditText mNewPassword;

    /**
     * Only the layout is set here; the views are looked up in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置内容布局
         */
        setContentView(R.layout.activity_forgot_password);
    }

    @Override
    protected void initView() {
        /**
         * 初始化控件
         */
        mback = (ImageButton) findViewById(R.id.password_back);
        mChange = (Button) findViewById(R.id.confirm_change);
        mGetValidate = (Button) findViewById(R.id.receive_validate);
        mPhone = (EditText) findViewById(R.id.phone_num);
        mValidate = (EditText) findViewById(R.id.validate_num);
        mNewPassword = (EditText) findViewById(R.id.password_new);
    }

    @Override
    protected void addEventListener() {
        /**
         * 监听器
         */
        mback.setOnClickListener(this);
        // The buttons assigned in initView are dereferenced here, so initView must run first or
        // these calls throw a NullPointerException.
        mChange.setOnClickListener(this);
        mGetValidate.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in initView.
        if (v == mback) {
            finish();
        } else if (v == mChange) {
            executeChangePassword();
        }else if (v== mGetValidate){
            executeGetValidate();
        }
    }

    /**
     * 获取验证码的方法
     */
    private void executeGetValidate() {
        String registerNO = mPhone.getText().toString();
        // Only emptiness is checked. On a non-empty number the button is disabled before the
        // countdown starts, so a second code request cannot be sent until the countdown re-enables
        // it.
        if (registerNO.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.tip_reg_phonenum), Toast.LENGTH_SHORT).show();

        } else {
            //初始状态置为不可用
            mGetValidate.setEnabled(false);
            //开始计时
            startReceviceCountDown();
            //任务执行
            String param = ParamUtil.createTaskPostParam("phoneno",
                    registerNO,
                    "business",
                    "FIND_PASSWORD");
            //任务编号为0，请求地址，请求参数
            executeTaskByHttpPost(0, mServiceConfig.getVaildateUrl(), param);

        }
    }

    /**
     * 修改密码的方法
     */
    private void executeChangePassword() {
        String txtPwd = mNewPassword.getText().toString();
        String txtPhone = mPhone.getText().toString();
        String txtValidate = mValidate.getText().toString();
        // Length is checked first, so an empty password shows the "too short" message rather than
        // the missing-info one. For example, "abc" is rejected as too short, while an empty phone
        // number with a 6-character password gets the missing-info message.
        if (txtPwd.length() < 6) {
            Toast.makeText(this, getString(R.string.pwd_short_err), Toast.LENGTH_SHORT).show();
        }else if (txtPhone.isEmpty()||txtPwd.isEmpty()||txtValidate.isEmpty()){
            Toast.makeText(getApplicationContext(), getString(R.string.toast_pls_input_info),
                    Toast.LENGTH_SHORT).show();
        } else{
            //post请求1000
            String param = ParamUtil.createTaskPostParam("account",
                    txtPhone,
                    "new_password", txtPwd,
                    "validate", txtValidate);
            // Id 1000 is what onResult and onError match to recognize this request's outcome.
            executeTaskByHttpPost(1000,mServiceConfig.getForgotPasswordUrl(), param);
        }

    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        // Results for task 0, the code request, get no extra handling beyond the base class.
        if (1000 == target.getId()) {
            Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * 错误返回消息
     *
     * @param code    错误代码
     * @param message 错误消息
     * @param target  出错的任务
     */
    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // Errors from the code request (task 0) are left to the base class, and the countdown
        // keeps running regardless.
        if (1000 == target.getId()) {
            Toast.makeText(getApplicationContext(), "找回密码失败：" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is null if a code was never requested; cancelling stops any further countdown
        // ticks.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private Timer mTimer;
    /**
     * Seconds left before another code can be requested, counted down once per tick and restored
     * to 60 when the countdown ends.
     */
    private int mRecValidateTimer = 60;

    /**
     * 验证码计时器
     */
    private void startReceviceCountDown() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The first tick runs immediately (delay 0), so the button shows 59 at once. After
                // 60 ticks the count reaches 0 and the button is restored.
                mRecValidateTimer--;
                // The counter changes on the Timer thread, but Android views may only be updated
                // on the UI thread, which reads this tick's value so a late runnable cannot miss 0.
                final int count = mRecValidateTimer;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Positive counts are written into the button label through the format
                        // string; negative counts match neither branch and change nothing.
                        if (count > 0) {
                            mGetValidate.setText(String.format(getString(R.string.recv_validate_again), count));
                        } else if (count == 0) {
                            mGetValidate.setText(getString(R.string.receive_validate));
                            mGetValidate.setEnabled(true);
                            mTimer.cancel();
                            // Resetting the counter lets the next request count down from 60
                            // again, using a fresh Timer created in startReceviceCountDown.
                            mRecValidateTimer = 60;
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
