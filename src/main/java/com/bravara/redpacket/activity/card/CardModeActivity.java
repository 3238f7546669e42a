/*
 * Paged grid of greeting-card templates for one catalog, with pull-to-refresh and
 * pull-to-load-more. The catalog id comes from the intent extra "mode_catalog_id" (default 1).
 * Every fetch goes through getModeList, which sends the catalog id and mCurrentPage as GET task
 * 4002. refreshType and mCurrentPage are shared state: a pull sets them after a one-second delay,
 * onResult uses refreshType to choose between replacing and appending, and onLoad rolls the page
 * back when a load-more yields nothing.
 */
package com.bravara.redpacket.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.CardModeAdapter;
import com.bravara.redpacket.networking.entity.CardModeEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.galvono.plug_in.pullableview.OnLoadMoreListener;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.PullableGridView;
import com.galvono.plug_in.pullableview.RefreshResult;
import com.galvono.plug_in.pullableview.RefreshType;

import java.util.ArrayList;

/**
 * 贺卡模版选择
 * <p/>
 */
public class CardModeActivity extends AbstractNetworkActivity<ArrayList<CardModeEntity>> 
        implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private ImageButton mBack;
    private PullableGridView mGridView;
    
    private PullToRefreshLayout mRefreshLayout;
    
    private int mCatalogId = 1;
    /**
     * refreshType is private and only set by the two pull handlers, so once either pull has run it
     * never returns to NORMAL in this activity.
     */
    private RefreshType refreshType = RefreshType.NORMAL;
    private ArrayList<CardModeEntity> mCardModes = new ArrayList<>();
    private CardModeAdapter mCardModeAdapter;
    private int mCurrentPage = 1;  // 当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_mode);
    }

    @Override
    protected void initView() {
        super.initView();
        
        mBack = (ImageButton) findViewById(R.id.card_mode_back);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_content);
        mGridView = (PullableGridView) findViewById(R.id.card_gridview);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mBack.setOnClickListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        
        if (getIntent() != null) {
            mCatalogId = getIntent().getIntExtra("mode_catalog_id", 1);
        }
        getModeList();
    }
    
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The fetch starts one second after the pull; refresh always restarts at page 1 and
        // replaces the list on success.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshType = RefreshType.REFRESHING;
                mCurrentPage = 1;
                getModeList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToLoadLayout) {
        pullToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshType = RefreshType.LOADING;
                // Load-more asks for the next page, for example page 2 after page 1; if nothing
                // comes back, onLoad drops it back to 1.
                mCurrentPage = mCurrentPage + 1;
                getModeList();
            }
        }, 1000);
    }
    
    private void getModeList() {
        String param = ParamUtil.createTaskGetParam("catalog_id", String.valueOf(mCatalogId), "currentPage", String.valueOf(mCurrentPage));
        executeTaskByHttpGet(4002, mServiceConfig.getCardModeUrl(), param);
    }

    @Override
    public void onResult(ArrayList<CardModeEntity> t, AbstractAsyncTask<ArrayList<CardModeEntity>> task) {
        super.onResult(t, task);

        showLayoutContent();
        // Both pull indicators are first closed with SUCCEED; onLoad below then reports the actual
        // outcome to the indicator matching refreshType.
        mRefreshLayout.loadMoreFinish(RefreshResult.SUCCEED);
        mRefreshLayout.refreshFinish(RefreshResult.SUCCEED);
        if (task.getId() == 4002) {
            if (t != null && t.size() > 0) {
                onLoad(RefreshResult.SUCCEED);
                // The first non-empty result becomes the list backing a new adapter. Later results
                // go into mCardModes, replacing its contents for NORMAL and REFRESHING and
                // appending for LOADING, and then the adapter is notified.
                if (mCardModeAdapter == null) {
                    mCardModes = t;
                    mCardModeAdapter = new CardModeAdapter(this, mCardModes);
                    mGridView.setAdapter(mCardModeAdapter);
                } else {
                    if (refreshType != RefreshType.LOADING) {
                        mCardModes.clear();
                    }
                    for (CardModeEntity entity : t) {
                        mCardModes.add(entity);
                    }
                    mCardModeAdapter.notifyDataSetChanged();
                }
            } else {
                // A null result before any pull shows the error alert. An empty list, or any empty
                // or null result after a pull, leaves the grid as it was and goes through onLoad
                // as a failure.
                if (refreshType == RefreshType.NORMAL && t == null) {
                    showAlert(R.mipmap.ic_error, getString(R.string.ser_api_err_hint));
                } else {
                    if (refreshType == RefreshType.LOADING) {
                        Toast.makeText(this, getString(R.string.no_more_card), Toast.LENGTH_SHORT).show();
                    }
                    onLoad(RefreshResult.FAIL);
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg, AbstractAsyncTask<ArrayList<CardModeEntity>> task) {
        super.onError(code, msg, task);
        // On error a pending load-more page is also rolled back, so the same page is asked for
        // again on the next pull.
        onLoad(RefreshResult.FAIL);
    }
    
    private void onLoad(RefreshResult result) {
        if (refreshType == RefreshType.REFRESHING) {
            mRefreshLayout.refreshFinish(result);
        } else if (refreshType == RefreshType.LOADING) {
            // A page that failed or came back empty is asked for again on the next pull.
            if (result == RefreshResult.FAIL) {
                mCurrentPage = mCurrentPage - 1;
            }
            mRefreshLayout.loadMoreFinish(result);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onReload() {
        // Reload repeats the last request with the current page and refreshType unchanged.
        showLoading();
        getModeList();
    }
}
