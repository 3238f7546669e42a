/*
 * Sets a first pay password after SMS verification, following the same flow as the reset screen.
 * It masks the phone number, requests a code for business SET_PAY_PASSWORD, runs a 60-second
 * button countdown and auto-fills the code through an SMS content observer. The confirm button is
 * enabled only while the password field is complete. Confirming posts the user id, the password
 * under pay_password and the code, encrypted, as task 3009. On success, the locally stored user is
 * marked as pay-enabled before the screen closes. On failure, the server message is shown.
 */
package com.bravara.redpacket.activity.wallet;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.service.SmsContent;
import com.galvono.plug_in.num6password.SecurityPasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

public class  PayPwdSetActivity extends AbstractActivity implements View.OnClickListener{

    private ImageButton mback;

    private Button mChange , mGetValidate;

    private Timer mTimer;

    /**
     * Countdown seconds, decremented on the timer thread. The UI thread sets the value back to 60
     * when the countdown ends so the next request starts fresh.
     */
    private int mRecValidateTimer = 60;

    private SmsContent mContent;

    private LinearLayout mComnetLayout1 , mComnetLayout2;

    private TextView mPhoneHhint , mPhoneNum;

    private EditText mValidate;

    private SecurityPasswordEditText mPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_set);
    }

    @Override
    protected void initView() {
        mback = (ImageButton) findViewById(R.id.password_back);

        mComnetLayout1 = (LinearLayout) findViewById(R.id.comnet_layout_1);
        mComnetLayout2 = (LinearLayout) findViewById(R.id.comnet_layout_2);

        mChange = (Button) findViewById(R.id.confirm_change);
        mGetValidate = (Button) findViewById(R.id.receive_validate);
        mValidate = (EditText) findViewById(R.id.validate_num);
        mPhoneHhint = (TextView) findViewById(R.id.phone_num_hint);
        mPhoneNum = (TextView) findViewById(R.id.phone_num);
        mPasswordEditText = (SecurityPasswordEditText) findViewById(R.id.password_edittext);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        String phoneNum = userEntity().getAccount();
        // For an account such as 13812345678, characters 3 to 8 (123456) become ******, giving
        // 138******78. Every occurrence of that run is replaced, and accounts shorter than nine
        // characters make substring throw.
        phoneNum = phoneNum.replaceAll(phoneNum.substring(3 , 9), "******");
        mPhoneHhint.setText(String.format(getString(R.string.phone_num_hint) , phoneNum));
        mPhoneNum.setText(phoneNum);
    }

    @Override
    protected void addEventListener() {
        mback.setOnClickListener(this);
        mChange.setOnClickListener(this);
        mGetValidate.setOnClickListener(this);

        mPasswordEditText.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onNumCompleted(String num) {
                // The completion callbacks drive the confirm button, which is the only check that
                // the password is fully entered.
                mChange.setEnabled(true);
            }

            @Override
            public void unCompleted(String num) {
                mChange.setEnabled(false);
            }
        });

        mContent = new SmsContent(this, new SmsContent.SmsContentListener() {
            @Override
            public void onNumValidate(String validate) {
                mValidate.setText(validate);
            }
        });

        // With notifyForDescendants set to true, changes under any SMS sub-URI also notify
        // mContent, which passes detected codes to the listener above.
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, mContent);


    }

    @Override
    public void onClick(View v) {
        if (v == mback){
            finish();
        }else if (v == mChange){
            executeChangePassword();
        }else if (v == mGetValidate){
            executeGetValidate();
        }
    }

    private void executeGetValidate(){
        // The button is disabled first so that only one countdown Timer exists at a time. The
        // countdown re-enables it when it reaches 0.
        mGetValidate.setEnabled(false);

        startReceviceCountDown();

        final String param = ParamUtil.createTaskPostParam(
                "phoneno", userEntity().getAccount() , "business", "SET_PAY_PASSWORD" );
        // Task id 0 has no branch in onResult or onError below, so this request's outcome is left
        // to the base class.
        executeTaskByHttpPost(0, mServiceConfig.getVaildateUrl(), param);
    }

    private void executeChangePassword(){

        final String txtPayPwd = mPasswordEditText.getText();
        final String txtValidate = mValidate.getText().toString();

        if (txtValidate.isEmpty()){
            Toast.makeText(getApplicationContext() , "请输入验证码" , Toast.LENGTH_SHORT).show();
        }else {
            // This request sends the password under pay_password, while the reset and modify
            // screens use pay_pwd.
            final String param = ParamUtil.createTaskPostParam(
                    "id", String.valueOf(userEntity().getId()),
                    "pay_password", txtPayPwd,
                    "validate", txtValidate
                    );
            // 3009 identifies this request in onResult and onError.
            executeTaskByHttpPostEncrypt(3009, mServiceConfig.getPayPasswordSetUrl(),param);
        }

    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        if (3009 == target.getId()){
            // On success, the cached user is marked pay-enabled and written back through
            // mDatabase, so later reads of the user entity see the new state without a refetch.
            UserLoginEntity loginEntity = userEntity();
            loginEntity.setIsPayEnable(1);
            mDatabase.updateUserInfo(loginEntity);
            finish();
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        if (3009 == target.getId()){
            Toast.makeText(getApplicationContext() , message , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops SMS notifications and any running countdown. mTimer stays null until a code is
        // first requested.
        getContentResolver().unregisterContentObserver(mContent);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void startReceviceCountDown(){

        mTimer = new Timer();
        // Delay 0 and period 1000 ms mean the first tick happens immediately, showing 59. Sixty
        // ticks take the count from 60 to 0, where the label is restored, the button is
        // re-enabled, the Timer is cancelled and the count is reset to 60.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Written on the timer thread; the UI thread below reads this tick's value, so a
                // late runnable cannot miss 0.
                mRecValidateTimer --;
                final int count = mRecValidateTimer;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (count > 0){
                            mGetValidate.setText(String.format(getString(R.string.recv_validate_again),
                                    count));
                        }else if (count == 0){
                            mGetValidate.setText(getString(R.string.receive_validate));
                            mGetValidate.setEnabled(true);
                            mTimer.cancel();
                            mRecValidateTimer = 60;
                        }

                    }
                });

            }
        }, 0, 1000);

    }

}
