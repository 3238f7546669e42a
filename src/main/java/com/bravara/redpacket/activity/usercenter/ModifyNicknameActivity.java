/*
 * Lets the user edit the nickname, prefilled from the launching Intent's nickname extra, and posts
 * it to the server's user-info-improve endpoint. The save listener rejects empty text and
 * otherwise starts an HTTP POST through the base class. The outcome comes back in onResult, which
 * closes the screen, or in onError, which keeps it open and shows a toast.
 */
package com.bravara.redpacket.activity.usercenter;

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

public class ModifyNicknameActivity extends AbstractActivity {
	
	private ImageButton mNicknameBack;
	private Button mSave;
	private EditText mNicknameEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
		
	}
	
	@Override
	protected void initView() {
		mNicknameBack = (ImageButton) findViewById(R.id.nickname_back);
		mSave = (Button) findViewById(R.id.modify_nickname_save);
		mNicknameEt = (EditText) findViewById(R.id.new_nickname);
	}
	@Override
	protected void addEventListener() {
		mNicknameBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModifyNicknameActivity.this.finish();
			}
		});
		
		// The listener is a field initialised when the activity object is constructed, so it is
		// already set by the time addEventListener runs.
		mSave.setOnClickListener(onSaveClickListener);
	}
	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		String nickname = getIntent().getStringExtra("nickname");
		// Null and empty extras are both skipped, leaving the field unchanged.
		if (nickname != null && !nickname.equals("")){
			mNicknameEt.setText(nickname);
		}
	}
	
	private View.OnClickListener onSaveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String nickname = String.valueOf(mNicknameEt.getText());
			if (nickname == null || nickname.equals("")){
				Toast.makeText(ModifyNicknameActivity.this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Type 2 travels with the user id and the new nickname; the job screen uses type 7
			// with the same URL and task id.
			String param = ParamUtil.createTaskPostParam(
					"id", String.valueOf(userEntity().getId()),
					"type", "2",
					"param", nickname);
			
			executeTaskByHttpPost(1007, mServiceConfig.getUserInfoImproveUrl(), param);
		}
	};

	
	@Override
	public void onResult(Object result, AbstractAsyncTask target) {
		super.onResult(result, target);
		logger.i("save new nickname success!");
		finish();
	}

	@Override
	public void onError(int reason, String detail, AbstractAsyncTask target) {
		// The screen stays open after a failure so the user can retry with the text still in
		// place.
		super.onError(reason, detail, target);
		logger.e("save new nickname, error = " + detail);
		
		Toast.makeText(ModifyNicknameActivity.this, "修改昵称失败，请检查网络", Toast.LENGTH_SHORT).show();
	}
}
