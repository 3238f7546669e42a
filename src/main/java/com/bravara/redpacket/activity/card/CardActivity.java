/*
 * Greeting-card hub screen. Four views are looked up and each gets this activity as its click
 * listener. onClick routes by comparing the clicked view by identity. The new-card entry opens
 * CardNewActivity, the two list entries open MyCardActivity with an int extra "myType", and the
 * back button closes the screen.
 */
package com.bravara.redpacket.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;

/**
 * 贺卡中心活动类
 * <p/>
 */
public class CardActivity extends AbstractActivity implements View.OnClickListener {

    private ImageButton mCardBack;
    private TextView mMySendCard, mMyReceiveCard, mNewCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
    }

    @Override
    protected void initView() {
        mCardBack = (ImageButton) findViewById(R.id.card_back);
        mMySendCard = (TextView) findViewById(R.id.my_send_card);
        mMyReceiveCard = (TextView) findViewById(R.id.my_receive_card);
        mNewCard = (TextView) findViewById(R.id.new_card);
    }

    @Override
    protected void addEventListener() {
        mCardBack.setOnClickListener(this);
        mMySendCard.setOnClickListener(this);
        mMyReceiveCard.setOnClickListener(this);
        mNewCard.setOnClickListener(this);
        mMySendCard.setOnClickListener(this);
        mMyReceiveCard.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so a view that is not one of the four fields falls
        // through every branch and the click does nothing.
        if (v == mNewCard) {
            Intent cardNewIntent = new Intent(this, CardNewActivity.class);
            startActivity(cardNewIntent);
        } else if (v == mMyReceiveCard) {
            Intent cardIntent = new Intent(this, MyCardActivity.class);
            // myType is 1 for received cards here and 2 for sent cards below; these are the only
            // values this screen passes.
            cardIntent.putExtra("myType", 1);
            startActivity(cardIntent);
        } else if (v == mMySendCard) {
            Intent cardIntent = new Intent(this, MyCardActivity.class);
            cardIntent.putExtra("myType", 2);
            startActivity(cardIntent);
        } else if (v == mCardBack) {
            finish();
        }
    }
}
