/*
 * Resets a forgotten pay password using an SMS verification code. The account phone number is
 * shown with its middle digits masked. Tapping the code button disables it, starts a 60-second
 * countdown on a Timer and requests a code for business FIND_PAY_PASSWORD. An SMS content
 * observer, registered in addEventListener and unregistered in onDestroy, writes any code it
 * detects into the code field. The confirm button is enabled and disabled by the password field's
 * completion callbacks. Confirming posts the user id, new password and code, encrypted, as task
 * 3010; success shows a toast and closes the screen, and failure shows the server message.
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
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.service.SmsContent;
import com.galvono.plug_in.num6password.SecurityPasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

public class PayPwdReActivity extends AbstractActivity implements View.OnClickListener{

    private ImageButton mback;

    private Button mChange , mGetValidate;

    private Timer mTimer;

    /**
     * Seconds left before the code button is re-enabled. It is decremented on the timer thread and
     * reset to 60 on the UI thread when it reaches 0.
     */
    private int mRecValidateTimer = 60;

    /**
     * Observer on the SMS provider that fills the code field. It must be unregistered in
     * onDestroy, which is why it is kept in a field.
     */
    private SmsContent mContent;

    private LinearLayout mComnetLayout1 , mComnetLayout2;

    private TextView mPhoneHhint , mPhoneNum;

    private EditText mValidate;

    private SecurityPasswordEditText mPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_re);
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
        // Masks characters 3 to 8 of the account. For example, 13812345678 has substring(3, 9) =
        // 123456 and becomes 138******78. replaceAll replaces every occurrence of that run, and an
        // account shorter than nine characters makes substring throw.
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
                // The confirm button is enabled only while the password field reports itself
                // complete, and disabled again as soon as it reports incomplete.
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
        // The button is disabled before the countdown starts, so a second tap cannot start another
        // Timer while one is running. The countdown re-enables it at 0.
        mGetValidate.setEnabled(false);

        startReceviceCountDown();

        final String param = ParamUtil.createTaskPostParam(
                "phoneno", userEntity().getAccount() , "business", "FIND_PAY_PASSWORD");
        // Task id 0 is not matched in onResult or onError here, so only the base class handles its
        // outcome.
        executeTaskByHttpPost(0, mServiceConfig.getVaildateUrl(), param);
    }

    private void executeChangePassword(){

        final String txtPayPwd = mPasswordEditText.getText();
        final String txtValidate = mValidate.getText().toString();

        // Only the code is checked here. The password is not, because it is guarded by the confirm
        // button's enabled state.
        if (txtValidate.isEmpty()){
            Toast.makeText(getApplicationContext() , "请输入验证码" , Toast.LENGTH_SHORT).show();
        }else {
            final String param = ParamUtil.createTaskPostParam(
                    "id", String.valueOf(userEntity().getId()),
                    "pay_pwd", txtPayPwd,
                    "validate", txtValidate
                    );

            // 3010 ties this request to the success and error handlers below.
            executeTaskByHttpPostEncrypt(3010, mServiceConfig.getPayPasswordReUrl(),
                    param);
        }


    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        if (3010 == target.getId()){
            Toast.makeText(this , "修改支付密码成功" , Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        if (3010 == target.getId()){
            Toast.makeText(getApplicationContext() , message , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the observer and cancelling any countdown stops both from calling back
        // into a destroyed activity. mTimer is null if no code was ever requested.
        getContentResolver().unregisterContentObserver(mContent);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * The timer fires immediately and then once a second. From 60, the first tick shows 59, and
     * the tick at about 59 seconds reaches 0, which restores the label, re-enables the button,
     * cancels the Timer and resets the count to 60.
     */
    private void startReceviceCountDown(){

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Decremented on the timer thread; the runnable below reads this tick's value, so a
                // late runnable cannot miss 0.
                mRecValidateTimer --;
                final int count = mRecValidateTimer;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Counts below 0 fall through both branches and change nothing.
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
