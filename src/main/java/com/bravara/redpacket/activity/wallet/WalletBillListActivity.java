/*
 * Lists the current month's wallet bills page by page, with pull-to-refresh and load-more. Each
 * request (task 3007) sends the user id, the current month and mCurrPage. refreshType records what
 * started the request, so onResult knows whether to replace or append rows and which pull gesture
 * to finish. The first successful response becomes the adapter's backing list, and later responses
 * edit that same list in place. Tapping a row opens WalletBillDetailsActivity only for entries of
 * type 15.
 */
package com.bravara.redpacket.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.BillListAdapter;
import com.bravara.redpacket.networking.entity.BillEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.galvono.plug_in.pullableview.OnLoadMoreListener;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.PullableListView;
import com.galvono.plug_in.pullableview.RefreshResult;
import com.galvono.plug_in.pullableview.RefreshType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WalletBillListActivity extends AbstractNetworkActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private ImageButton mBillBack;
    private BillListAdapter adapter;
    private PullableListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    private ArrayList<BillEntity> mBillList;
    /**
     * Page that the next getBillList call asks for; refresh and reload reset it to 1.
     */
    private int mCurrPage = 1;
    /**
     * Highest page that loaded successfully; load-more asks for the page after it, and it only
     * advances in onResult on a non-null response.
     */
    private int mLastPage = 1;
    /**
     * Records what started the pending request: NORMAL for the first load and for reload,
     * REFRESHING for pull-down, LOADING for load-more.
     */
    private RefreshType refreshType = RefreshType.NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_bill_list);
    }

    @Override
    protected void initView() {
        super.initView();
        mBillBack = (ImageButton) findViewById(R.id.bill_list_back);
        mListView = (PullableListView) findViewById(R.id.bill_listView);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.bill_refresh_layout);
    }

    @Override
    protected void addEventListener() {
        mBillBack.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to mBillList because the adapter is built on that same
                // list.
                BillEntity entity = mBillList.get(position);
                // Rows of other types do nothing when tapped; the extras put here are the ones
                // WalletBillDetailsActivity reads.
                if(entity.getType()==15){
                    Intent intent = new Intent(WalletBillListActivity.this,WalletBillDetailsActivity.class);
                    intent.putExtra("bill_id",entity.getId());
                    intent.putExtra("flag",entity.getFlag());
                    startActivity(intent);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_list_back:
                finish();
                break;
        }
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        showLayoutContent();
        getBillList();
    }

    public void getBillList() {
        String requestParam = ParamUtil.createTaskPostParam("id", String.valueOf(userEntity().getId()), "currentMonth", month(),
                "currentPage", String.valueOf(mCurrPage));
        executeTask(3007, mServiceConfig.getBillListUrl(), "post", "http", false, requestParam);
    }

    /**
     * Formats the device's current date as a four-digit year followed by a two-digit month, so
     * every page request covers the month the clock is in.
     */
    private String month() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        return sdf.format(new Date());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object object, AbstractAsyncTask task) {
        super.onResult(object, task);
        if (3007 == task.getId()) {
            stopLoading();
            if (object != null) {
                showLayoutContent();
                onLoad(RefreshResult.SUCCEED);
                // Recorded only on success: if load-more for page 3 fails, mLastPage stays 2 and
                // the next load-more asks for page 3 again.
                mLastPage = mCurrPage;
                if (null == adapter) {
                    // The response list itself is kept, so later responses change the list the
                    // adapter already holds instead of replacing the reference.
                    mBillList = (ArrayList<BillEntity>) object;
                    adapter = new BillListAdapter(this, mBillList);
                    mListView.setAdapter(adapter);
                } else {
                    // Refresh and reload replace the rows, while only load-more keeps them and
                    // appends; for example, 20 rows plus a 10-row page 2 gives 30.
                    if(refreshType!=RefreshType.LOADING){
                        mBillList.clear();
                    }
                    for(BillEntity entity : (ArrayList<BillEntity>)object){
                       mBillList.add(entity);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A null result on the first load or on reload shows the no-data hint; during a
                // pull gesture it only ends the gesture as failed, so the current rows stay.
                if(refreshType == RefreshType.NORMAL) {
                    showAlert(R.mipmap.ic_error, R.string.bill_not_data_hint);
                }else{
                    onLoad(RefreshResult.FAIL);
                }
            }
        }
    }

    @Override
    public void onError(int code, String error, AbstractAsyncTask task) {
        super.onError(code, error, task);
        showAlert(R.mipmap.ic_error, error);
        // onLoad does nothing in NORMAL mode, so only a pending pull gesture is closed here.
        onLoad(RefreshResult.FAIL);
    }

    /**
     * Ends whichever pull gesture matches refreshType; NORMAL requests have no gesture to finish.
     */
    private void onLoad(RefreshResult result) {
        if (refreshType == RefreshType.REFRESHING) {
            mRefreshLayout.refreshFinish(result);
        } else if (refreshType == RefreshType.LOADING) {
            mRefreshLayout.loadMoreFinish(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onReload();
    }

    @Override
    public void onReload() {
        showLoading();
        // Setting NORMAL before the request makes onResult replace the rows, and makes it show the
        // hint if the response is empty.
        refreshType = RefreshType.NORMAL;
        mCurrPage = 1;
        getBillList();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refreshType = RefreshType.REFRESHING;
        mCurrPage = 1;
        getBillList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        refreshType = RefreshType.LOADING;
        // Based on mLastPage rather than mCurrPage, so a failed load-more is retried with the same
        // page number.
        mCurrPage = mLastPage + 1;
        getBillList();
    }
}
