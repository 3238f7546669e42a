/*
 * Notice screen. The notice list is a fragment added once into message_container. openDetails
 * takes a tapped row and its MessageEntity, fills a details panel and animates the panel open from
 * that row. closeDetails hides the panel and reports whether it was open. This lets a tap on the
 * panel or the back key close the panel before the back key leaves the screen.
 */
package com.bravara.redpacket.activity.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.abstractactivity.AbstractFragment;
import com.bravara.redpacket.networking.entity.MessageEntity;

/**
 * 系统消息: 通知列表由 SystemNoticeFragment 加载, 点击一条在详情面板中显示,
 * 点击面板或按返回键关闭.
 */
public class MessageActivity extends AbstractActivity implements View.OnClickListener {

    private ImageButton mBack;
    /* 详情面板 */
    private View mDetailsLayout;
    private TextView mDetailsTitle;
    private TextView mDetailsTime;
    private TextView mDetailsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void initView() {
        mBack = (ImageButton) findViewById(R.id.message_back);
        mDetailsLayout = findViewById(R.id.message_details);
        mDetailsTitle = (TextView) findViewById(R.id.message_details_title);
        mDetailsTime = (TextView) findViewById(R.id.message_details_time);
        mDetailsContent = (TextView) findViewById(R.id.message_details_content);
    }

    @Override
    protected void addEventListener() {
        mBack.setOnClickListener(this);
        mDetailsLayout.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // viewPrepareComplete runs again when the network comes back, so the fragment is added
        // only once.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.message_container) == null) {
            fm.beginTransaction()
                    .add(R.id.message_container,
                            AbstractFragment.newInstance(AbstractFragment.MODE_NOTICE))
                    .commit();
        }
    }

    /**
     * 显示通知详情, 面板从被点击的行展开
     */
    public void openDetails(View coverView, MessageEntity msg) {
        // A null message leaves the panel as it is.
        if (msg == null) {
            return;
        }
        mDetailsTitle.setText(msg.getTitle());
        mDetailsTime.setText(msg.getCreateTime());
        mDetailsContent.setText(msg.getContent());
        mDetailsLayout.setVisibility(View.VISIBLE);

        // The panel grows from the vertical centre of the tapped row.
        float pivotY = 0.5f;
        // Until the panel has a laid-out height, the pivot stays at the centre 0.5, which also
        // avoids dividing by zero.
        if (coverView != null && mDetailsLayout.getHeight() > 0) {
            int[] row = new int[2];
            int[] panel = new int[2];
            coverView.getLocationInWindow(row);
            mDetailsLayout.getLocationInWindow(panel);
            // Converts the row's centre into a fraction of the panel height. For example, a row
            // whose top is 300 px below the panel top, with a height of 100 px, in a panel 1000 px
            // tall gives (300 + 50) / 1000 = 0.35.
            pivotY = (row[1] - panel[1] + coverView.getHeight() / 2f) / mDetailsLayout.getHeight();
        }
        AnimationSet set = new AnimationSet(true);
        // Only the height scales, from 10% to full, around the horizontal middle, while the alpha
        // fades in; both animations share the 250 ms duration.
        set.addAnimation(new ScaleAnimation(1f, 1f, 0.1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, pivotY));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(250);
        mDetailsLayout.startAnimation(set);
    }

    private boolean closeDetails() {
        if (mDetailsLayout.getVisibility() == View.VISIBLE) {
            // Any running open animation is cleared before hiding, so the panel disappears at
            // once.
            mDetailsLayout.clearAnimation();
            mDetailsLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mDetailsLayout) {
            // A tap anywhere on the panel closes it; the return value is not needed here.
            closeDetails();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open notice first, then the screen.
        if (!closeDetails()) {
            super.onBackPressed();
        }
    }
}
