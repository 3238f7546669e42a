/*
 * Shows a paged grid of merchants fetched by HTTP GET, with pull-down refresh and pull-up
 * load-more on a PullToRefreshLayout. viewPrepareComplete requests page 1. onRefresh and
 * onLoadMore set mCurrentPage and send the same request again. onResult uses the layout's
 * RefreshState to tell a first load, a refresh and a load-more apart, then fills or extends one
 * list that the adapter and the item-click handler share. mLastPage advances only when a later
 * page succeeds, so load-more continues from the last page that actually arrived.
 */
package com.bravara.redpacket.activity.packetsquare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.activity.packet.GrabPacketActivity;
import com.bravara.redpacket.adapter.SquareMerchantGridAdapter;
import com.bravara.redpacket.networking.entity.MerchantEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.galvono.plug_in.pullableview.OnLoadMoreListener;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.PullableGridView;
import com.galvono.plug_in.pullableview.RefreshResult;
import com.galvono.plug_in.pullableview.RefreshState;

import java.util.ArrayList;

/**
 * @Description: 红包广场
 */
public class PacketSquareActivity extends AbstractNetworkActivity<ArrayList<MerchantEntity>> implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private ImageButton mBack;
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableGridView mPullableGridView;
    private SquareMerchantGridAdapter mSquareMerchantAdapter;
    /**
     * Backing list shared with the adapter and the item-click handler; it stays null until
     * onResult first accepts a response, and that null check is how onResult tells the first load
     * from later ones.
     */
    private ArrayList<MerchantEntity> mSquareMerchantEntities;
    /**
     * Page number sent with the next request; refresh resets it to 1 and load-more sets it to
     * mLastPage + 1.
     */
    private int mCurrentPage = 1;
    /**
     * Last page appended after the first load; a failed load-more leaves it unchanged, so the
     * retry asks for the same page: with mLastPage 3, load-more requests 4, and if that fails the
     * next attempt requests 4 again.
     */
    private int mLastPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_square);
    }

    @Override
    protected void initView() {
        super.initView();
        mBack = (ImageButton) findViewById(R.id.square_back);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.square_refresh_layout);
        mPullableGridView = (PullableGridView) findViewById(R.id.square_listView);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mBack.setOnClickListener(this);
        mPullToRefreshLayout.setOnLoadMoreListener(this);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mPullableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list directly, which matches the grid because the adapter
                // was built over this same list.
                MerchantEntity entity = mSquareMerchantEntities.get(position);
                Intent detailIntent = new Intent(PacketSquareActivity.this, GrabPacketActivity.class);
                detailIntent.putExtra("merchant_id", entity.getId());
                startActivity(detailIntent);
            }
        });
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // The first request goes out once views and listeners are ready, with mCurrentPage still
        // 1.
        getPacketSquareMerchant();
    }

    private void getPacketSquareMerchant() {
        // 10000 is the task id that onResult checks before handling the reply; every request sends
        // the current page and sort=2.
        executeTaskByHttpGet(10000, mServiceConfig.getObtainPacketSquareMerchantUrl(), "currentPage=" + mCurrentPage + "&sort=2");
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }

    @Override
    public void onResult(ArrayList<MerchantEntity> result, AbstractAsyncTask<ArrayList<MerchantEntity>> target) {
        super.onResult(result, target);
        // Content is shown before any checks, so the loading view is replaced even when the reply
        // is rejected.
        showLayoutContent();
        if (10000 == target.getId()) {
            if (result == null) {
                logger.e("返回数据结果错误");
            } else {
                // An empty page counts as an error, and the layout state names the gesture: INIT
                // for the first load, REFRESHING for pull-down, LOADING for pull-up; in any other
                // state the empty list falls through and is handled as data.
                if (result.size() == 0) {
                    if (mPullToRefreshLayout.getState() == RefreshState.INIT) {
                        showAlert(R.mipmap.ic_error_notification, "获取数据错误");
                        return;
                    } else if (mPullToRefreshLayout.getState() == RefreshState.REFRESHING) {
                        mPullToRefreshLayout.refreshFinish(RefreshResult.FAIL);
                        return;
                    } else if (mPullToRefreshLayout.getState() == RefreshState.LOADING) {
                        mPullToRefreshLayout.loadMoreFinish(RefreshResult.FAIL, "加载数据错误");
                        return;
                    }
                }
                // On the first accepted reply the adapter is created over a new list, and both
                // indicators are finished so neither keeps spinning.
                if (mSquareMerchantEntities == null) {
                    mSquareMerchantEntities = new ArrayList<>();
                    mSquareMerchantEntities.addAll(result);
                    mSquareMerchantAdapter = new SquareMerchantGridAdapter(this, mSquareMerchantEntities);
                    mPullableGridView.setAdapter(mSquareMerchantAdapter);
                    mPullToRefreshLayout.refreshFinish(RefreshResult.SUCCEED);
                    mPullToRefreshLayout.loadMoreFinish(RefreshResult.SUCCEED);
                } else {
                    // A refresh replaces the contents, so old items are cleared before the new
                    // page is appended; a load-more only appends.
                    if (mPullToRefreshLayout.getState() == RefreshState.REFRESHING) {
                        mSquareMerchantEntities.clear();
                        mPullToRefreshLayout.refreshFinish(RefreshResult.SUCCEED);
                    }
                    // After a refresh mCurrentPage is 1, so this also resets mLastPage to 1 and
                    // the next load-more asks for page 2.
                    mLastPage = mCurrentPage;
                    mPullToRefreshLayout.loadMoreFinish(RefreshResult.SUCCEED);
                    mSquareMerchantEntities.addAll(result);
                    mSquareMerchantAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // Both indicators are closed as failed, whichever gesture started the request, so the
        // layout does not stay in a refreshing or loading state.
        mPullToRefreshLayout.refreshFinish(RefreshResult.FAIL);
        mPullToRefreshLayout.loadMoreFinish(RefreshResult.FAIL);
    }

    @Override
    public void onReload() {
        showLoading();
        getPacketSquareMerchant();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh always restarts from page 1; the list is cleared only when the reply arrives, so
        // the old items stay visible meanwhile.
        mCurrentPage = 1;
        getPacketSquareMerchant();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage = mLastPage + 1;
        getPacketSquareMerchant();
    }
}
