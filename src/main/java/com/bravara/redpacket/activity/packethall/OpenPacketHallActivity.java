/*
 * Opens an advertised red packet picked from the packet hall; the PacketHallEntity arrives as the
 * packetHallEntity parcelable extra. viewPrepareComplete fills in the sender and builds the
 * waiting dialog. When the entity status is 0, it starts the grab at once with both panels hidden;
 * any other status shows the open panel so the user can tap confirm. The grab waits 500 ms and
 * then posts an encrypted request tagged 6002. A 6002 result shows the packet_money value in the
 * received panel, while a 6002 error either returns to the open panel or, for code 202, closes the
 * screen.
 */
package com.bravara.redpacket.activity.packethall;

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
import com.bravara.redpacket.networking.entity.PacketHallEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.displayers.CircleImageView;
import com.galvono.plug_in.displayers.DisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现红包中的抢红包界面
 */
public class OpenPacketHallActivity extends AbstractActivity<JSONObject> implements View.OnClickListener {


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

    private Dialog mWaitingDialog;

    /**
     * Set once in viewPrepareComplete and read later by the delayed grab and by onResult for the
     * sender's icon and name.
     */
    private PacketHallEntity mEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openpackethall);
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
        // The width is 72% of the display width, truncated by the cast: on a 720 px display 518.4
        // becomes 518. The received panel below gets the same width.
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
        // The three dismiss views just finish the activity; only confirm starts a grab.
        if (v == mExit || v == mTouchView || v == mReceiveBack) {
            finish();
        } else if (v == mConfirmBtn) {
            executeGrabpacketTask();
        }
    }

    private void executeGrabpacketTask() {

        // Clickability goes off before the delay, so taps during the 500 ms wait and during the
        // request are ignored until a 6002 callback turns it back on.
        mConfirmBtn.setClickable(false);
        if (!mWaitingDialog.isShowing()) {
            //显示等待加载
            mWaitingDialog.show();
        }
        // The request is posted to the open panel's message queue, so it runs on the main thread
        // 500 ms later with the waiting dialog already up; userEntity and mEntity are read at that
        // moment, not when confirm was tapped.
        mOpenPacketLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                String param = ParamUtil.createTaskPostParam("id", String.valueOf(userEntity().getId()),
                        "packet_id", String.valueOf(mEntity.getAdvId()));
                executeTaskByHttpPostEncrypt(6002, mServiceConfig.getGrabpacketUrl(), param);
            }
        }, 500);

    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // Every later step reads this entity, so the launching intent must carry it under this
        // key, as PacketHallActivity does.
        mEntity = getIntent().getParcelableExtra("packetHallEntity");

        // Both panels start hidden, so on the automatic grab path only the waiting dialog shows
        // until the server answers.
        mOpenPacketLayout.setVisibility(View.GONE);
        mGetPacketLayout.setVisibility(View.GONE);

        mOpenUserIconIv.loadImage(mEntity.getSenderIcon() + "@0o_0l_96w_96h.src");
        mOpenUserNameTv.setText(mEntity.getSenderNickname());

        DialogBuild build = DialogBuild.getBuild();
        // The dialog has to exist before executeGrabpacketTask runs, so it is built ahead of the
        // status check below.
        mWaitingDialog = build.createWaittingDialog(this, getString(R.string.waiting));

        // Status 0 grabs immediately; for any other value the user sees the open panel and
        // chooses.
        if (mEntity.getStatus() == 0) {
            executeGrabpacketTask();
        } else {
            mOpenPacketLayout.setVisibility(View.VISIBLE);
            mGetPacketLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(JSONObject result, AbstractAsyncTask<JSONObject> target) {
        super.onResult(result, target);
        if (6002 == target.getId()) {
            if (mWaitingDialog.isShowing()) {
                //隐藏等待加载
                mWaitingDialog.dismiss();
            }
            try {
                mConfirmBtn.setClickable(true);
                mReceiveUserIconIv.loadImage(mEntity.getSenderIcon());
                mReceiveUserNameTv.setText(mEntity.getSenderNickname());
                // packet_money is read as a string, so it is displayed exactly as the server sent
                // it; a missing key makes getString throw, and the catch block puts the open panel
                // back.
                mReceiveMoneyTv.setText(result.getString("packet_money"));

                mOpenPacketLayout.setVisibility(View.GONE);
                mGetPacketLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                // Falls back to the open panel with confirm already clickable again, since that
                // was set before the throwing call, so the user can retry.
                mOpenPacketLayout.setVisibility(View.VISIBLE);
                mGetPacketLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // Errors from other task ids get only the base class handling.
        if (6002 == target.getId()) {
            mConfirmBtn.setClickable(true);
            if (mWaitingDialog.isShowing()) {
                //隐藏等待加载
                mWaitingDialog.dismiss();
            }
            // Code 201 (sold out) and a failed request go back to the open layout so confirm can be
            // tapped again, the latter with its message. Code 202 shows the fixed already-grabbed
            // toast and closes the screen.
            if (code != 202) {
                if (code != 201) {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
                mOpenPacketLayout.setVisibility(View.VISIBLE);
                mGetPacketLayout.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, "此广告红包已抢过一次", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
