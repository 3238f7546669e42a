/*
 * Feedback screen: the user types a suggestion and submits it as a single POST parameter under
 * task id 3. A server result and an error both show the same submit-result toast and close the
 * activity, so the user sees no difference between them.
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

public class MyFeedBackActivity extends AbstractActivity implements View.OnClickListener {

	private ImageButton mBack;
	private EditText mFeedback;
	private Button mSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}
	@Override
	protected void initView() {
		mBack = (ImageButton) findViewById(R.id.feedback_back);
		mFeedback  = (EditText) findViewById(R.id.feedback_content);
		mSubmit = (Button) findViewById(R.id.feedback_submit);
	}
	
	@Override
	protected void addEventListener() {
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the back and submit views get this listener, so any click other than back is
		// treated as submit.
		if(v == mBack){
			finish();
		}else{
			String feedback = mFeedback.getText().toString();
			// Empty text shows a long toast and keeps the screen open; the text is not trimmed, so
			// whitespace alone is sent.
			if(feedback.equals("") || feedback == null){
				Toast.makeText(this, getString(R.string.feedback_error), Toast.LENGTH_LONG).show() ;
			}else{
				executeSubmit();
			}
		}
	}
	
	private void executeSubmit(){
		// Reads the field again rather than reusing the checked value, so it sends whatever the
		// field holds at this moment.
		String param = ParamUtil.createTaskPostParam("suggestion", mFeedback.getText().toString());
		executeTaskByHttpPost(3, mServiceConfig.getFeedBackUrl(), param);
	}
	
	@Override
	public void onResult(Object result, AbstractAsyncTask task) {
		super.onResult(result, task);
		Toast.makeText(this, getString(R.string.feedback_submit_result), Toast.LENGTH_LONG).show();
		finish();
	}
	@Override
	public void onError(int errorCode, String errorMessage,	AbstractAsyncTask task) {
		super.onError(errorCode, errorMessage, task);
		Toast.makeText(this, getString(R.string.feedback_submit_result), Toast.LENGTH_LONG).show();
		finish();
	}

}
