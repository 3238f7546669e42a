/*
 * Changes the pay password in two steps: the user types the current password into one secure digit
 * field, then a new one into a second field, and each field is registered with its own on-screen
 * CustomKeyboard. When the first field completes, its layout is hidden and the second is shown.
 * When the second field completes, both values are read and posted, encrypted, as task 3011.
 * onResult closes the screen on success, while onError shows the server message, returns to the
 * first step and clears both fields. The back button and the system back key both go through
 * onBack, which asks for confirmation once the current-password field holds text.
 */
package com.bravara.redpacket.activity.wallet;

import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.galvono.plug_in.dialog.AlertDialog;
import com.galvono.plug_in.num6password.CustomKeyboard;
import com.galvono.plug_in.num6password.SecurityPasswordEditText;

public class  PayPwdModifyActivity extends AbstractActivity implements View.OnClickListener{

    private ImageButton mback;

    /**
     * The two step containers: layout 1 holds the current-password field and layout 2 the new one.
     * Every visibility change in this class shows one and hides the other.
     */
    private FrameLayout mComnetLayout1 , mComnetLayout2;

    private SecurityPasswordEditText mLastPwdEditText , mPwdEditText;

    /**
     * Each keyboard is bound to exactly one field in initView, and its cancel and delete keys are
     * wired to that same field in addEventListener.
     */
    private CustomKeyboard mLastKeyboard , mKeyboard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up its views by id in this layout, so those lookups depend on this call.
        setContentView(R.layout.activity_pay_pwd_modify);
    }

    @Override
    protected void initView() {
        mback = (ImageButton) findViewById(R.id.password_back);

        mComnetLayout1 = (FrameLayout) findViewById(R.id.comnet_layout_1);
        mComnetLayout2 = (FrameLayout) findViewById(R.id.comnet_layout_2);

        mLastPwdEditText = (SecurityPasswordEditText) findViewById(R.id.last_password_edittext);
        mPwdEditText = (SecurityPasswordEditText) findViewById(R.id.password_edittext);

        // Each CustomKeyboard wraps a KeyboardView from the layout and is attached to the inner
        // EditText of its secure field, not to the SecurityPasswordEditText itself.
        mLastKeyboard = new CustomKeyboard(this, (KeyboardView) findViewById(R.id.lastKeyboardView));
        mKeyboard = new CustomKeyboard(this , (KeyboardView) findViewById(R.id.keyboardView));
        mLastKeyboard.registerEditText(mLastPwdEditText.getEditText());
        mKeyboard.registerEditText(mPwdEditText.getEditText());
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // Start on step one: the current password is shown and the new-password step is hidden.
        mComnetLayout1.setVisibility(View.VISIBLE);
        mComnetLayout2.setVisibility(View.GONE);
    }

    @Override
    protected void addEventListener() {
        mback.setOnClickListener(this);

        mLastPwdEditText.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onNumCompleted(String num) {
                // Completing the current password only switches steps. Its value stays in the
                // hidden field until executeModifyPassword reads it.
                mComnetLayout1.setVisibility(View.GONE);
                mComnetLayout2.setVisibility(View.VISIBLE);
            }

            @Override
            public void unCompleted(String num) {

            }
        });
        mPwdEditText.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            // Completing the new password submits at once; there is no second confirmation entry
            // and no submit button.
            @Override
            public void onNumCompleted(String num) {
//                启动修改密码
                executeModifyPassword();

            }

            @Override
            public void unCompleted(String num) {

            }
        });


        // onKey is left empty, so digit keys need no handling here. Only cancel, which hides the
        // keyboard, and delete, which removes a digit from the bound field, act.
        mLastKeyboard.setOnKeyboardListener(new CustomKeyboard.OnKeyboardListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

            }

            @Override
            public void onCancelKey() {
                mLastKeyboard.hideCustomKeyboard();
            }

            @Override
            public void onDelKey() {
                mLastPwdEditText.delTextValue();
            }
        });

        mKeyboard.setOnKeyboardListener(new CustomKeyboard.OnKeyboardListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

            }

            @Override
            public void onCancelKey() {
                mKeyboard.hideCustomKeyboard();
            }

            @Override
            public void onDelKey() {
                mPwdEditText.delTextValue();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other view falls through
        // and nothing happens.
        if (v == mback){
            onBack();
        }
    }

    private void executeModifyPassword(){
        String txtLastPayPwd = mLastPwdEditText.getText();
        String txtPayPwd = mPwdEditText.getText();


        // The form carries the user id, the new password as pay_pwd and the current password as
        // last_pay_pwd. Both values come straight from the fields, with no local comparison
        // between them.
        String param = ParamUtil.createTaskPostParam(
                "id", String.valueOf(userEntity().getId()),
                "pay_pwd", txtPayPwd,
                "last_pay_pwd",txtLastPayPwd
                                                    );

        // 3011 is the task id that onResult and onError match to recognise this request.
        executeTaskByHttpPostEncrypt(3011 , mServiceConfig.getPayPasswordModifyUrl() , param);

    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        if (3011 == target.getId()){
            // On success the screen just closes, without a toast.
            finish();
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);

        // On failure, showing layout 1 and clearing both fields makes the user start again from
        // the current password, because completing that field is the only way back to step two.
        if (3011 == target.getId()){
            Toast.makeText(getApplicationContext() , message , Toast.LENGTH_SHORT).show();
            mComnetLayout1.setVisibility(View.VISIBLE);
            mComnetLayout2.setVisibility(View.GONE);
            mLastPwdEditText.clearSecurityEdit();
            mPwdEditText.clearSecurityEdit();
        }
    }


    @Override
    public void onBackPressed() {
        // The system back key takes the same confirmation path as the on-screen back button.
        onBack();
    }

    private void onBack(){
        // A dialog appears only when the current-password field has text. If the field returns
        // null or an empty string, the screen closes directly. The confirm button finishes the
        // activity, and the cancel button is given no listener.
        if (mLastPwdEditText.getText() != null && !mLastPwdEditText.getText().equals("")){
            new AlertDialog(this).builder().setMsg("真的要放弃支付密码的设置吗？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setNegativeButton("取消" , null).show();
        }else {
            finish();
        }

    }

}
