/*
 * Shows a login form that checks the account and password, posts them as task 1002 to the login
 * URL, and on success saves the returned entity together with the typed credentials in the
 * database and the application before finishing. Fields are prefilled from the database's
 * logged-in user. Both finish paths send a local broadcast on AppConstants.LoginAction, with
 * LoginSuccess or LoginCancel, so listeners learn the outcome. Task results and errors arrive
 * through onResult and onError and are matched by task id; a 1001 result stores a passport and
 * then restarts the login post.
 */
package com.bravara.redpacket.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.appdefine.AppConstants;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;

public class LoginActivity extends AbstractActivity implements View.OnClickListener {
	private EditText mLoginName;
	private EditText mPassword;
	private TextView mForgetPwd;
	private Button mLogin;
	private TextView mRegister;
	private ImageButton mBackBtn;
	
	/**
	 * Created anew by each startUserLogin call and dismissed only in the 1002 branches of onResult
	 * and onError.
	 */
	private Dialog mWaitingDialog;
	/**
	 * 启动时传入的类型，默认为0
	 * 不小于0时关闭界面会有动画
	 */
	private int mType = 0;
	//用户输入的用户名和密码
	private String loginUserName;
	/**
	 * Both values are captured when the login button is clicked, so the entity later gets exactly
	 * what was sent, not any later edit of the fields.
	 */
	private String loginPassword;
	private long mExitTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// With no "type" extra this stays 0, so loginCancel plays its close animation unless a
		// caller passes a negative type.
		mType = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void initView() {
		mLoginName = (EditText) findViewById(R.id.login_name);
		mPassword = (EditText) findViewById(R.id.login_password);
		mForgetPwd = (TextView) findViewById(R.id.forget_password);
		mLogin = (Button) findViewById(R.id.signin);
		mRegister = (TextView) findViewById(R.id.to_register);
		mBackBtn = (ImageButton) findViewById(R.id.login_back);
	}

	@Override
	protected void addEventListener() {
		mLogin.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mForgetPwd.setOnClickListener(this);
	}
	
	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();

		if (getIntent() != null) {
			// A "what" of 1 means the caller supplied a message in "msg" to show; prefilling runs
			// either way.
			int what = getIntent().getIntExtra("what", 0);
			UserLoginEntity mUserEntity = mDatabase.getLoginedUser();
			if (mUserEntity != null) {
				String account = mUserEntity.getAccount();
				String password = mUserEntity.getPassword();
				mLoginName.setText(account);
				mPassword.setText(password);
			}
			if (what == 1) {
				String errorMsg = getIntent().getStringExtra("msg");
				Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if(view == mBackBtn) {
			loginCancel();
		}else if (view == mLogin) {
			loginUserName = mLoginName.getText().toString();
			loginPassword = mPassword.getText().toString();
			
			// The account is checked first, so with both fields empty only the account toast
			// appears and no request is sent.
			if (loginUserName.isEmpty()) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_pls_input_account),
						Toast.LENGTH_SHORT).show();
				
				return;
			} else if (loginPassword.isEmpty()) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_pls_input_password),
						Toast.LENGTH_SHORT).show();

				return;
			}

			startUserLogin();
		} else if (view == mRegister) {
			startActivity(RegisterActivity.class);
		} else if (view == mForgetPwd) {
			startActivity(ForgotPasswordActivity.class);
		}
	}
	
	private void startActivity(Class<?> cls) {
		Intent i = new Intent(this, cls);
		startActivity(i);
	}


	
	private void startUserLogin() {
		// The dialog is shown before the post so the screen stays blocked until a 1002 callback
		// dismisses it.
		mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this, getString(R.string.waiting));
		mWaitingDialog.show();
		
		String loginParam = ParamUtil.createTaskPostParam(
				"account", loginUserName, 
				"password", loginPassword);
		
		// The id 1002 is the value that onResult and onError match to recognise this request.
		executeTaskByHttpPost(1002, mServiceConfig.getLoginUrl(),
				loginParam);
	}
	
	@Override
	public void onResult(Object result, AbstractAsyncTask target) {
		super.onResult(result, target);
		// A 1001 result becomes the global passport, and login is posted again with the
		// credentials captured on the last click.
		if (1001 == target.getId()) {
			AppConstants.PASSPORT = result.toString();
			
			startUserLogin();
		} else if (1002 == target.getId()) {
			if (mWaitingDialog != null) {
				mWaitingDialog.dismiss();
			}
			
			//登录成功后，将用户输入的密码和帐号名称
			//复制给登录实体对象。
			UserLoginEntity entity = (UserLoginEntity) result;
			entity.setAccount(loginUserName);
			entity.setPassword(loginPassword);
			entity.setLoginStatus(1);
			// The entity is written to the database and saved before loginComplete hands it to the
			// application and broadcasts success.
			mDatabase.updateUserInfo(entity);
			saveUserEntity(entity);
			loginComplete(entity);
		}
	}
	
	@Override
	public void onError(int code, String message, AbstractAsyncTask target) {
		super.onError(code, message, target);
		
		if (1002 == target.getId()) {
			logger.e("login failed. message : " + message);
			if (mWaitingDialog != null) {
				mWaitingDialog.dismiss();
			}
			
			// Code 0 shows a login-error dialog and code 2 a timeout toast; any other code is only
			// logged, with the dialog already dismissed.
			if (code == 0) {
				DialogBuild build = DialogBuild.getBuild();
				Dialog alarmDialog = build.createAlarmDialog(this, getString(R.string.login_error), null);
				alarmDialog.show();
			} else if (code == 2) {
				Toast.makeText(getApplicationContext(), 
						getString(R.string.conn_svr_timeout), 
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void loginComplete(UserLoginEntity entity) {
		//保存当前登录实体对象
		application.setUserEntity(entity);
		entity.setAccount(loginUserName);
		entity.setPassword(loginPassword);
		entity.setLoginStatus(1);
		mDatabase.updateUserInfo(entity);
		
		Intent intent = new Intent();
		intent.setAction(AppConstants.LoginAction);
		intent.putExtra(AppConstants.LoginResult, AppConstants.LoginSuccess);
		// LocalBroadcastManager delivers only to receivers in this process registered for
		// LoginAction.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
		finish();
		overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
	}
	
	private void loginCancel() {
		Intent intent = new Intent();
		intent.setAction(AppConstants.LoginAction);
		intent.putExtra(AppConstants.LoginResult, AppConstants.LoginCancel);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
		finish();
		// The animation is skipped only when the launch "type" was negative.
		if (mType >= 0) {
			overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		loginCancel();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes straight to loginCancel instead of the superclass handler.
			loginCancel();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		// The database is closed and pending tasks cancelled before the superclass teardown.
		mDatabase.close();
		cancelAllTask();
		
		super.onDestroy();
	}
}
