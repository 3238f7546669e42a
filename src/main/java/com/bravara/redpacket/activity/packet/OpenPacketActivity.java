/*
 * A dialog-style screen where the user types a packet's keyword to open it. It receives the
 * keyword, user id and packet id as extras and shows the keyword above an input field. On confirm
 * it checks that the typed text matches, then posts an encrypted request tagged 7001 while a
 * waiting dialog shows. A result swaps the input panel for a result panel that shows the points or
 * cash received, and the share button builds its message from that same result. The confirm button
 * is disabled while the request is in flight and re-enabled when a 7001 result or error arrives.
 */
package com.bravara.redpacket.activity.packet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.networking.entity.OpenPacketEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.share.ShareBuild;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.displayers.DisplayUtil;

/**
 * 
 * 抢红包-开启红包
 */
public class OpenPacketActivity extends AbstractActivity implements View.OnClickListener {
	
	private ImageButton mExit;
	private EditText mInputKeyword;
	private TextView mPacketKeyword;
	private Button mConfirmBtn;
	private TextView mReceivePacketCount;
	private ImageView mOpenPacketIcon;
	private View mTouchView;
	private LinearLayout mOpenPacketLayout;
    private LinearLayout mGetPacketLayout;
    private TextView mReceivePacketNotice;
	private Button mPacketOkBtn;
	private Button mPacketShared;
	
	private InputMethodManager imm;
	private Dialog mWaitingDialog;
	
	private int mUserId;
	private int mPacketId;
	
	private String mKeyword;
	
	/**
	 * Set by a 7001 result; the share listener reads it.
	 */
	private OpenPacketEntity mEntity;
	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openpacket);
	}
	
	@Override
	protected void initView() {
		mOpenPacketLayout = (LinearLayout) findViewById(R.id.open_packet_layout);
		mTouchView =  findViewById(R.id.touch_view);
		mExit = (ImageButton) findViewById(R.id.open_exit);
		mPacketKeyword = (TextView) findViewById(R.id.packet_keyword);
		mConfirmBtn = (Button) findViewById(R.id.confirm_grab);
		mInputKeyword = (EditText) findViewById(R.id.input_keyword);

		mReceivePacketNotice = (TextView) findViewById(R.id.receive_packet_notice);
		mGetPacketLayout = (LinearLayout) findViewById(R.id.get_packet_layout);
		mReceivePacketCount = (TextView) findViewById(R.id.receive_packet_total);
		mOpenPacketIcon = (ImageView) findViewById(R.id.open_packet_icon);
		mPacketOkBtn = (Button) findViewById(R.id.getpacketbtn);
		mPacketShared = (Button) findViewById(R.id.getPacketsharedBtn);


        ViewGroup.LayoutParams lp = mOpenPacketLayout.getLayoutParams();
        // Each panel is 72% of the display width; for example, 1080 px gives 777 after the cast
        // truncates 777.6.
        lp.width = (int) (( new DisplayUtil(this).displayWidth() ) * 0.72);
        mOpenPacketLayout.setLayoutParams(lp);

        ViewGroup.LayoutParams lp1 = mGetPacketLayout.getLayoutParams();
        lp1.width = (int) (( new DisplayUtil(this).displayWidth() ) * 0.72);
        mGetPacketLayout.setLayoutParams(lp1);
	}

	@Override
	protected void addEventListener() {
		mTouchView.setOnClickListener(this);
		mExit.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(mConfirmOpenPacketListener);
		mPacketOkBtn.setOnClickListener(this);
		mPacketShared.setOnClickListener(mSharedListener);
	}

	@Override
	public void onClick(View v) {
		if(v == mExit || v == mPacketOkBtn){
			finish();
		}else if(v == mTouchView){
			// A tap outside the panel first dismisses the keyboard when it is open on the input
			// and the input panel is visible; in any other case the tap closes the screen.
			if(imm.isActive(mInputKeyword) && mOpenPacketLayout.getVisibility() == View.VISIBLE){
				imm.hideSoftInputFromWindow(mInputKeyword.getWindowToken(), 0);
			} else {
				finish();
			}
		}
	}
	
	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keys match the extras GrabPacketActivity puts; a missing id falls back to -1.
		mUserId = getIntent().getIntExtra("user_id", -1);
		mKeyword = getIntent().getStringExtra("keyword");
		mPacketId = getIntent().getIntExtra("packet_id", -1);
		mPacketKeyword.setText(mKeyword);
		// The screen starts with the input panel shown and the result panel hidden, and onResult
		// swaps them.
		mOpenPacketLayout.setVisibility(View.VISIBLE);
		mGetPacketLayout.setVisibility(View.GONE);
		
		DialogBuild build = DialogBuild.getBuild();
        mWaitingDialog = build.createWaittingDialog(this, getString(R.string.waiting));

	}
	//确认开启红包
	private View.OnClickListener mConfirmOpenPacketListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			String keyword = mInputKeyword.getText().toString();
			String confirmKeyword = mPacketKeyword.getText().toString();
			if (keyword.isEmpty() || keyword.equals("") || keyword == null) {
				Toast.makeText(OpenPacketActivity.this, getString(R.string.input_keyword_toast), Toast.LENGTH_SHORT).show();
				return;
			}
			// The comparison is exact and case-sensitive, against the keyword displayed from the
			// intent.
			if(!keyword.equals(confirmKeyword)){
				Toast.makeText(OpenPacketActivity.this, getString(R.string.input_keyword_toast1), Toast.LENGTH_SHORT).show();
			}else{
				// Disabled so that repeated taps send no second request; onResult and onError
				// re-enable it for task 7001.
				mConfirmBtn.setClickable(false);
				String openpacketParam = ParamUtil.createTaskPostParam(
						"id", String.valueOf(mUserId), "packet_id", String.valueOf(mPacketId), 
						"keyword", keyword);
				// Shown only when not already visible, so a second show call is avoided.
				if (!mWaitingDialog.isShowing()) {
					mWaitingDialog.show();
				}
				executeTaskByHttpPostEncrypt(7001, mServiceConfig.getOpenPacketUrl(), openpacketParam);
			}
		}
	};
	//分享
	private View.OnClickListener mSharedListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			String content;
			// A points count of 0 selects the cash template. For example, 0 points and 2.5 cash
			// formats 2.5 into grab_cash_shared.
			if(mEntity.getReceiveMbCount() == 0){
				content = String.format(getString(R.string.grab_cash_shared), mEntity.getReceiveCashCount());
			}else{
				content = String.format(getString(R.string.grab_shared), mEntity.getReceiveMbCount());
			}
			ShareBuild.getBuild().showShare(OpenPacketActivity.this, "红包抢到手软", content);
		}
	};
	
	@Override
	public void onResult(Object result, AbstractAsyncTask target) {
		super.onResult(result, target);

		if(7001 == target.getId()){
			//获取积分
			if (mWaitingDialog.isShowing()) {
				mWaitingDialog.dismiss();
			}
			mConfirmBtn.setClickable(true);
			mOpenPacketLayout.setVisibility(View.GONE);
			mGetPacketLayout.setVisibility(View.VISIBLE);
			mEntity = (OpenPacketEntity) result;
			// Points take precedence over cash: a nonzero points count shows the points text;
			// otherwise a nonzero cash amount is shown. If both are zero, the count and notice
			// keep their earlier text.
			if(mEntity.getReceiveMbCount() != 0){
				mReceivePacketCount.setText(" " + mEntity.getReceiveMbCount());
				mReceivePacketNotice.setText(getString(R.string.mb_receive_tip));
			}else if(mEntity.getReceiveCashCount() != 0.0F){
				// Marks the icon as selected in the cash case only.
				mOpenPacketIcon.setSelected(true);
				mReceivePacketCount.setText(String.valueOf(mEntity.getReceiveCashCount()));
				mReceivePacketNotice.setText(getString(R.string.cash_receive_tip));
			}
		}
	}

	@Override
	public void onError(int code, String message, AbstractAsyncTask target) {
		super.onError(code, message, target);

		// Only errors from task 7001 reset the button and dialog, and the message text is shown in
		// a long toast.
		if(7001 == target.getId()){
			mConfirmBtn.setClickable(true);
			if (mWaitingDialog.isShowing()) {
				mWaitingDialog.dismiss();
			}
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}
}
