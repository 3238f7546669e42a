/*
 * Handles sign-up by phone number, password and a text-message code. Unchecking the agreement box
 * disables both the code and register buttons. A code request posts task 0 and starts a 60-second
 * countdown on the code button. Register posts task 1000. On success, onResult stores the account,
 * password and login status, saves the user locally and in the database, and reopens MainActivity
 * with the entity. onDestroy cancels any running countdown timer.
 */
package com.bravara.redpacket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends AbstractActivity<UserLoginEntity> {

	private EditText mRegPhone, mRegPassword, mRegVaildate;
	private TextView mAgreement;
	private Button mRegister, mReceiveValidate;
	private ImageButton mBack;
	private Timer mTimer;
	/**
	 * Seconds left before the code button is re-enabled; the countdown reduces it and resets it to
	 * 60 when it reaches 0.
	 */
	private int mRecValidateTimer = 60; // seconds
	private CheckBox mUserPortal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initView() {
		mRegPhone = (EditText) findViewById(R.id.phone_num);
		mRegPassword = (EditText) findViewById(R.id.password);
		mRegVaildate = (EditText) findViewById(R.id.validate_num);
		mAgreement = (TextView) findViewById(R.id.user_agreement);
		mRegister = (Button) findViewById(R.id.register);
		mReceiveValidate = (Button) findViewById(R.id.receive_validate);
		mUserPortal = (CheckBox) findViewById(R.id.user_portal);
		mBack = (ImageButton) findViewById(R.id.register_back);
	}

	@Override
	protected void addEventListener() {
		mRegister.setOnClickListener(mRegisterClickListener);
		mReceiveValidate.setOnClickListener(mGetValidateClickListener);
		mBack.setOnClickListener(mBackClickListener);
		mUserPortal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both actions depend on the agreement box being checked; checking it again
				// re-enables both buttons.
				if (!isChecked) {
					mReceiveValidate.setEnabled(false);
					mRegister.setEnabled(false);
				} else {
					mReceiveValidate.setEnabled(true);
					mRegister.setEnabled(true);
				}
			}
		});
		mAgreement.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RegisterActivity.this,BrowserActivity.class);
						intent.putExtra("adv_name", "用户使用协议");
						intent.putExtra("adv_link", "http://api.app.example/redpacket/other/agreement");
						startActivity(intent);
					}
				});
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
	}

	private View.OnClickListener mRegisterClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String phone = mRegPhone.getText().toString();
			String password = mRegPassword.getText().toString();
			String vaildate = mRegVaildate.getText().toString();
			// Any empty field stops the request with a toast; no other format checks are made
			// here.
			if (phone.isEmpty() || password.isEmpty() || vaildate.isEmpty()) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_pls_input_info),
						Toast.LENGTH_SHORT).show();
			} else {
				String param = ParamUtil.createTaskPostParam("account", phone,
						"password", password, "validate", vaildate);
				// Task id 1000 is how onResult and onError recognise the registration response.
				executeTaskByHttpPost(1000,
						mServiceConfig.getRegisterUrl(), param);
			}
		}
	};

	private View.OnClickListener mGetValidateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String registerNO = mRegPhone.getText().toString();
			if (registerNO.isEmpty()) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.tip_reg_phonenum),
						Toast.LENGTH_SHORT).show();
			} else {
				// The button is disabled before the request goes out, so repeated taps cannot
				// start a second countdown or request while this one runs.
				mReceiveValidate.setEnabled(false);
				startReceviceCountDown();
				String param = ParamUtil.createTaskPostParam("phoneno",
						registerNO, "business", "REGIST");
				// Task id 0 for the code request is not handled in onResult or onError, so only
				// the toast-free default handling applies.
				executeTaskByHttpPost(0,
						mServiceConfig.getVaildateUrl(), param);
			}
		}

	};

	/**
	 * Ticks once a second on a Timer thread, and all UI changes are posted with runOnUiThread.
	 */
	private void startReceviceCountDown() {
		mTimer = new Timer();
		// Zero delay means the first tick runs at once, so the button shows 59 straight away and
		// reaches 0 after about 60 seconds.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mRecValidateTimer--;
				// The tick's value is captured first because the UI runnable may run after the
				// next tick has already changed the field.
				final int count = mRecValidateTimer;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (count > 0) {
							mReceiveValidate.setText(count
									+ "秒后重新发送");
						} else if (count == 0) {
							mReceiveValidate.setText(getString(R.string.receive_validate));
							mReceiveValidate.setEnabled(true);
							mTimer.cancel();
							// Resetting to 60 lets the next code request count down from the full
							// minute again.
							mRecValidateTimer = 60;
						}
					}
				});
			}
		}, 0, 1000);
	}

	@Override
	public void onResult(UserLoginEntity result, AbstractAsyncTask target) {
		super.onResult(result, target);
		if (1000 == target.getId()) {

			// The phone number and password are taken from the input fields at the moment the
			// response arrives, not from the values sent.
			result.setAccount(mRegPhone.getText().toString());
			result.setLoginStatus(1);
			result.setPassword(mRegPassword.getText().toString());
			saveUserEntity(result);
			mDatabase.updateUserInfo(result);

			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("userEntity", result);
			// CLEAR_TOP brings an existing MainActivity to the front with the new user and removes
			// the screens above it; finish() then closes this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onError(int code, String message, AbstractAsyncTask target) {
		super.onError(code, message, target);
		if (1000 == target.getId()) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.toast_register_failed) + message,
					Toast.LENGTH_SHORT).show();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen through the same back() path as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private View.OnClickListener mBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	private void back() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks do not keep posting updates after the activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
}
