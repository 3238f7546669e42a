/*
 * Shows a red packet whose sender name, icon and packet id arrive as intent extras, and opens it
 * when the user confirms. viewPrepareComplete reads the extras, shows the open panel and builds
 * the waiting dialog. The confirm button then disables itself, shows that dialog and posts an
 * encrypted request tagged 7001. A 7001 result swaps in the received panel with the amount, while
 * a 7001 error shows the message and closes the screen. The exit button, the touch view and the
 * received panel's back button also close it.
 */
package com.bravara.redpacket.activity.packet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.networking.entity.OpenPacketEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.displayers.CircleImageView;
import com.galvono.plug_in.displayers.DisplayUtil;

/**
 * 拆红包，抢红包界面
 */

public class OpenRedPacketActivity extends AbstractActivity<OpenPacketEntity> implements View.OnClickListener {


    /**
     * Two alternate panels: the open panel used before the request and the received panel shown
     * after it; each switch sets one visible and the other gone.
     */
    private LinearLayout mOpenPacketLayout, mGetPacketLayout;
    //拆红包
    private ImageButton mExit;
    private CircleImageView mOpenUserIconIv;
    private TextView mOpenUserNameTv;
    private Button mConfirmBtn;
    private View mTouchView;
    //抢红包
    private ImageButton mReceiveBack;
    private CircleImageView mReceiveUserIconIv;
    private TextView mReceiveUserNameTv, mReceiveMoneyTv;

    /**
     * Built in viewPrepareComplete, so confirm taps and task callbacks depend on that method
     * having run first; it stays up while the request is pending.
     */
    private Dialog mWaitingDialog;

    /**
     * Taken from the packet_id extra, or -1 when that extra is absent, and sent unchanged in the
     * request.
     */
    private int mPacketId;
    private String mUserName;
    private String mUserIconUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openredpacket);
    }

    @Override
    protected void initView() {
        mOpenPacketLayout = (LinearLayout) findViewById(R.id.open_packet_layout);
        mTouchView = findViewById(R.id.touch_view);
        mExit = (ImageButton) findViewById(R.id.open_exit);
        mOpenUserIconIv = (CircleImageView) findViewById(R.id.openpacket_usericon);
        mOpenUserNameTv = (TextView) findViewById(R.id.openpacket_username);
        mConfirmBtn = (Button) findViewById(R.id.confirm_grab);

        mGetPacketLayout = (LinearLayout) findViewById(R.id.get_packet_layout);
        mReceiveBack = (ImageButton) findViewById(R.id.receive_back);
        mReceiveUserIconIv = (CircleImageView) findViewById(R.id.receive_usericon);
        mReceiveUserNameTv = (TextView) findViewById(R.id.receive_username);
        mReceiveMoneyTv = (TextView) findViewById(R.id.receive_money);
        //拆红包部分，宽度设为屏幕宽度的72%
        ViewGroup.LayoutParams lp = mOpenPacketLayout.getLayoutParams();
        // The width is 72% of the display width, truncated by the int cast: a 1080 px display
        // gives 777.6, which is set as 777. The received panel below gets the same width, so the
        // two panels match when they swap.
        lp.width = (int) (new DisplayUtil(this).displayWidth() * 0.72);
        mOpenPacketLayout.setLayoutParams(lp);
        //抢到红包后的部分，宽度设为屏幕宽度的72%
        ViewGroup.LayoutParams lp1 = mGetPacketLayout.getLayoutParams();
        lp1.width = (int) (new DisplayUtil(this).displayWidth() * 0.72);
        mGetPacketLayout.setLayoutParams(lp1);
    }

    @Override
    protected void addEventListener() {
        mTouchView.setOnClickListener(this);
        mExit.setOnClickListener(this);
        mReceiveBack.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each of the three dismiss views just finishes the activity; only confirm reaches the
        // network.
        if (v == mExit || v == mTouchView || v == mReceiveBack) {
            finish();
        } else if (v == mConfirmBtn) {
            executeGrabpacketTask();
        }
    }

    private void executeGrabpacketTask() {
        // Blocks further taps so a second request can't start while one is pending; onResult and
        // onError make the button clickable again for task 7001.
        mConfirmBtn.setClickable(false);
        if (!mWaitingDialog.isShowing()) {
            //显示等待加载
            mWaitingDialog.show();
        }
        String openpacketParam = ParamUtil.createTaskPostParam("id", String.valueOf(userEntity().getId()),
                "packet_id", String.valueOf(mPacketId),
                "keyword", "");
        if (!mWaitingDialog.isShowing()) {
            //显示等待加载
            mWaitingDialog.show();
        }
        // 7001 tags this request; onResult and onError act only on callbacks whose task id matches
        // it.
        executeTaskByHttpPostEncrypt(7001, mServiceConfig.getOpenPacketUrl(), openpacketParam);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        mUserIconUrl = getIntent().getStringExtra("usericon");
        mUserName = getIntent().getStringExtra("username");
        mPacketId = getIntent().getIntExtra("packet_id", -1);

        mOpenPacketLayout.setVisibility(View.VISIBLE);
        mGetPacketLayout.setVisibility(View.GONE);

        // The same fixed suffix is appended to the icon URL here and again for the received panel
        // in onResult.
        mOpenUserIconIv.loadImage(mUserIconUrl + "@0o_0l_96w_96h.src");
        mOpenUserNameTv.setText(mUserName);

        DialogBuild build = DialogBuild.getBuild();
        mWaitingDialog = build.createWaittingDialog(this, getString(R.string.waiting));
    }

    @Override
    public void onResult(OpenPacketEntity result, AbstractAsyncTask<OpenPacketEntity> target) {
        super.onResult(result, target);
        // Callbacks for other task ids get only the base class handling.
        if (7001 == target.getId()) {

            if (mWaitingDialog.isShowing()) {
                //隐藏等待加载
                mWaitingDialog.dismiss();
            }

            mConfirmBtn.setClickable(true);
            mReceiveUserIconIv.loadImage(mUserIconUrl + "@0o_0l_96w_96h.src");
            mReceiveUserNameTv.setText(mUserName);
            // The amount is shown as the plain string form of the number the entity returns, with
            // no formatting.
            mReceiveMoneyTv.setText(String.valueOf(result.getReceiveCashCount()));

            mOpenPacketLayout.setVisibility(View.GONE);
            // The panels swap only after the server has answered, so the open panel and its
            // confirm button stay in view until then.
            mGetPacketLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        if (7001 == target.getId()) {
            mConfirmBtn.setClickable(true);
            if (mWaitingDialog.isShowing()) {
                //隐藏等待加载
                mWaitingDialog.dismiss();
            }
            // On failure the message from the error callback is shown and the screen closes, so
            // the received panel is not shown on this path.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
