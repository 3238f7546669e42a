/*
 * Shows one greeting card passed in through the intent and, for the receiver, lets it be claimed.
 * viewPrepareComplete reads the CardEntity and the "cardType" int, fills in the title, image,
 * status icon and amount, and creates the waiting dialog. A tap on the confirm button posts the
 * user id and card id as task 4004. onResult then marks the card as claimed, while onError shows
 * the server message. Tapping the exit button or the touch view closes the screen.
 */
package com.bravara.redpacket.activity.card;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.networking.entity.CardEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.displayers.DisplayUtil;
import com.galvono.plug_in.displayers.ImageLoadUtil;

/**
 * 贺卡领取页面
 * <p/>
 */
public class CardDetailActivity extends AbstractActivity implements View.OnClickListener {

    private LinearLayout mCardLayout;
    private View mTouchView;
    private ImageButton mExit;

    private TextView mCardTitle;
    private ImageView mCardImage, mCardStatus;
    private Button mConfirmBtn;
    private TextView mCardCount;

    private CardEntity mEntity;
    private int mCardType = 1; // 区分是贺卡发送者查看还是接受者
    private Dialog mWaitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);
    }

    @Override
    protected void initView() {
        mCardLayout = (LinearLayout) findViewById(R.id.card_layout);
        mTouchView = findViewById(R.id.touch_view);
        mExit = (ImageButton) findViewById(R.id.card_exit);
        mConfirmBtn = (Button) findViewById(R.id.confirm_card);
        mCardCount = (TextView) findViewById(R.id.card_total);
        mCardTitle = (TextView) findViewById(R.id.card_title);
        mCardImage = (ImageView) findViewById(R.id.card_image);
        mCardStatus = (ImageView) findViewById(R.id.card_status);

        ViewGroup.LayoutParams lp = mCardLayout.getLayoutParams();
        // The card panel is 72% of the display width, truncated to int: on a 1080-pixel-wide
        // display that is 777.6, so 777.
        lp.width = (int) (new DisplayUtil(this).displayWidth() * 0.72);
        mCardLayout.setLayoutParams(lp);
    }

    @Override
    protected void addEventListener() {
        mExit.setOnClickListener(this);
        mTouchView.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            executeOpenCardTask();
        } else if (v == mExit || v == mTouchView) {
            finish();
        }
    }

    private void executeOpenCardTask() {
        // Only the receiver view (cardType 1) may claim; for any other type the tap does nothing,
        // and that view also hides the button.
        if (mCardType == 1) {
            // Clicks stay off while the request is in flight, so repeated taps don't send repeated
            // claims; onResult and onError switch them back on.
            mConfirmBtn.setClickable(false);
            String param = ParamUtil.createTaskPostParam(
                    "id",
                    String.valueOf(userEntity().getId()),
                    "card_id",
                    String.valueOf(mEntity.getId()));
            if (!mWaitingDialog.isShowing()) {
                mWaitingDialog.show();
            }
            // This relies on mEntity and mWaitingDialog, both set in viewPrepareComplete. 4004 is
            // the id that onResult and onError match to pick out this request.
            executeTaskByHttpPostEncrypt(4004, mServiceConfig.getOpenCardUrl(), param);
        }
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();

        mEntity = getIntent().getParcelableExtra("cardEntity");
        // When the extra is missing the type is -1, which takes the sender branch below.
        mCardType = getIntent().getIntExtra("cardType", -1);
        ImageLoadUtil.getInstance(this).displayImage(mEntity.getUrl(), mCardImage);
        mCardStatus.setImageResource(DataConstants.cardStatusImage(mEntity.getCardStatus()));

        if (mCardType == 1) {
            mCardTitle.setText(String.format(getString(R.string.receive_card_description), mEntity.getSendNickname()));
            mConfirmBtn.setVisibility(View.VISIBLE);
            // Status 0 means unclaimed and is the only case with an enabled button. Status 1 reads
            // as already claimed, and any other status as returned after timeout.
            if (mEntity.getCardStatus() == 0) {
                mConfirmBtn.setText("立即领取");
                mConfirmBtn.setEnabled(true);
            } else {
                mConfirmBtn.setText(mEntity.getCardStatus() == 1 ? "已领取" : "超时退回");
                mConfirmBtn.setEnabled(false);
            }
        } else {
            mCardTitle.setText(String.format(getString(R.string.send_card_description), mEntity.getReceiveNickname()));
            mConfirmBtn.setVisibility(View.INVISIBLE);
        }

        // Packet type 0 shows the cash amount; any other type shows the mb amount.
        if (mEntity.getCardPacketType() == 0) {
            mCardCount.setText(String.format(getString(R.string.card_fix_cash_count), mEntity.getCardCash()));
        } else {
            mCardCount.setText(String.format(getString(R.string.card_fix_mb_count), mEntity.getCardMb()));
        }

        DialogBuild build = DialogBuild.getBuild();
        mWaitingDialog = build.createWaittingDialog(CardDetailActivity.this, getString(R.string.waiting));
    }

    @Override
    public void onResult(Object t, AbstractAsyncTask task) {
        super.onResult(t, task);

        if (4004 == task.getId()) {
            if (mWaitingDialog.isShowing()) {
                mWaitingDialog.dismiss();
            }
            // The button is clickable again but disabled, so it stays inert, showing the claimed
            // text next to the claimed status icon (status 1).
            mConfirmBtn.setClickable(true);
            mConfirmBtn.setText("已领取");
            mCardStatus.setImageResource(DataConstants.cardStatusImage(1));
            mConfirmBtn.setEnabled(false);
        }
    }

    @Override
    public void onError(int code, String msg, AbstractAsyncTask task) {
        super.onError(code, msg, task);

        if (4004 == task.getId()) {
            if (mWaitingDialog.isShowing()) {
                mWaitingDialog.dismiss();
            }
            // On failure the button keeps its earlier text and enabled state, so the user can try
            // the claim again.
            mConfirmBtn.setClickable(true);
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }
}
