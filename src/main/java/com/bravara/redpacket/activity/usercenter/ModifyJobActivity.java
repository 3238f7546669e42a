/*
 * Lets the user edit a profession, prefilled from the launching Intent's profession extra, and
 * posts it to the server's user-info-improve endpoint. The save listener checks the text and
 * starts an HTTP POST through the base class. Its outcome arrives in onResult, which closes the
 * screen, or in onError, which keeps it open and shows a toast.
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

public class ModifyJobActivity extends AbstractActivity {
	
	private ImageButton mJobBack;
	private Button mSave;
	private EditText mJobEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_job);
	}
	
	@Override
	protected void initView() {
		mJobBack = (ImageButton) findViewById(R.id.job_back);
		mSave = (Button) findViewById(R.id.modify_job_save);
		mJobEt = (EditText) findViewById(R.id.new_job);
	}
	@Override
	protected void addEventListener() {
		mJobBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModifyJobActivity.this.finish();
			}
		});
		
		mSave.setOnClickListener(onSaveClickListener);
	}
	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		String profession = getIntent().getStringExtra("profession");
		// An absent or empty extra leaves the field as the layout defines it.
		if (profession != null && !profession.equals("")){
			mJobEt.setText(profession);
		}
	}
	
	private View.OnClickListener onSaveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String job = String.valueOf(mJobEt.getText());
			// Empty input stops here with a toast, so no request is sent.
			if (job == null || job.equals("")){
				Toast.makeText(ModifyJobActivity.this, "职业不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The request carries the user's id, a type of 7 and the new profession; the nickname
			// screen posts to the same URL with task id 1007 and differs only in using type 2.
			String param = ParamUtil.createTaskPostParam(
					"id", String.valueOf(userEntity().getId()),
					"type", "7",
					"param", job);
			
			executeTaskByHttpPost(1007, mServiceConfig.getUserInfoImproveUrl(), param);
		}
	};

	
	@Override
	public void onResult(Object result, AbstractAsyncTask target) {
		// Any result closes the screen; the response body is not inspected here.
		super.onResult(result, target);
		logger.i("save new nickname success!");
		finish();
	}

	@Override
	public void onError(int reason, String detail, AbstractAsyncTask target) {
		super.onError(reason, detail, target);
		logger.e("save new nickname, error = " + detail);
		
		Toast.makeText(ModifyJobActivity.this, "修改昵称失败，请检查网络", Toast.LENGTH_SHORT).show();
	}
}
