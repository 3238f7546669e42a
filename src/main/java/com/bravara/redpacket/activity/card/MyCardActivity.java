/*
 * Lists the greeting cards the user received or sent, chosen by the myType extra (default 1,
 * received). Each load goes through executeGetCards as task 4003, which picks the received or sent
 * URL from mMyType and sends the user id. onResult refills mCards in place and shows either an
 * empty alert or the list through one CardItemAdapter bound to mCards. Tapping a row passes that
 * card and mMyType to CardDetailActivity. onAutoRefresh and onReload both reload through the same
 * call.
 */
package com.bravara.redpacket.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.CardItemAdapter;
import com.bravara.redpacket.networking.entity.CardEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;

import java.util.ArrayList;

/**
 * 我收到的 (myType 1) / 我送出的 (myType 2) 贺卡, 点击打开贺卡详情
 */
public class MyCardActivity extends AbstractNetworkActivity<ArrayList<CardEntity>> implements View.OnClickListener {

    private ImageButton mBack;
    private TextView mTitle;
    private ListView mCardListView;

    private CardItemAdapter mAdapter;
    /**
     * The adapter holds this same list, so later loads clear and refill it rather than replace it.
     */
    private ArrayList<CardEntity> mCards = new ArrayList<CardEntity>();

    /* 1: 收到的贺卡, 2: 送出的贺卡 */
    private int mMyType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
    }

    @Override
    protected void initView() {
        super.initView();
        mBack = (ImageButton) findViewById(R.id.my_card_back);
        mTitle = (TextView) findViewById(R.id.my_card_title);
        mCardListView = (ListView) findViewById(R.id.my_card_listView);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mBack.setOnClickListener(this);
        mCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCardActivity.this, CardDetailActivity.class);
                intent.putExtra("cardEntity", mCards.get(position));
                // CardDetailActivity offers the claim button only for type 1 (received).
                intent.putExtra("cardType", mMyType);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        mMyType = getIntent().getIntExtra("myType", 1);
        mTitle.setText(mMyType == 1 ? R.string.my_card_received : R.string.my_card_sent);
        showLoading();
        executeGetCards();
    }

    /**
     * 从贺卡详情返回时刷新 (领取后状态会变)
     */
    @Override
    protected void onAutoRefresh() {
        super.onAutoRefresh();
        executeGetCards();
    }

    private void executeGetCards() {
        String url = mMyType == 1 ? mServiceConfig.getCardMyRecvUrl()
                : mServiceConfig.getCardMySendUrl();
        String param = ParamUtil.createTaskPostParam("id",
                String.valueOf(userEntity().getId()));
        // A GET with the user id as the id parameter; the result and any error arrive with task id
        // 4003.
        executeTaskByHttpGet(4003, url, param);
    }

    @Override
    public void onResult(ArrayList<CardEntity> result, AbstractAsyncTask<ArrayList<CardEntity>> target) {
        super.onResult(result, target);
        if (target.getId() == 4003) {
            // The list is cleared before the empty check, so an empty or null reply also removes
            // older cards. For example, a reload that returns null shows the received-empty or
            // sent-empty alert instead of stale rows.
            mCards.clear();
            if (result != null) {
                mCards.addAll(result);
            }
            if (mCards.size() == 0) {
                showAlert(R.mipmap.ic_error, getString(mMyType == 1
                        ? R.string.my_card_received_empty : R.string.my_card_sent_empty));
                return;
            }
            showLayoutContent();
            // The adapter is built on the first non-empty result and keeps the mMyType it was
            // built with; later loads only notify it.
            if (mAdapter == null) {
                mAdapter = new CardItemAdapter(this, mCards, mMyType);
                mCardListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask<ArrayList<CardEntity>> target) {
        // Errors are only logged here; what the screen shows on error is left to the base class.
        super.onError(code, message, target);
        logger.e("load cards, error = " + message);
    }

    @Override
    public void onReload() {
        // A reload shows the loading view again, while onAutoRefresh reloads without it.
        showLoading();
        executeGetCards();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }
}
