/*
 * Shows a paged ranking list with two tabs, type 0 and type 1, fetched by task 1004 with the
 * current page and type as query parameters. The lifecycle hooks find the views, size the tab
 * indicator, attach the listeners and then trigger the first fetch. Tab clicks, pull-down and
 * pull-up each set mCurrentPage and refreshType before calling executeGetChart. onResult and
 * onError read refreshType to decide whether to replace or append rows, and whether to finish a
 * pull gesture or show a full-screen alert.
 */
package com.bravara.redpacket.activity.chart;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.ChartItemAdapter;
import com.bravara.redpacket.networking.entity.ChartEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.galvono.plug_in.displayers.DisplayUtil;
import com.galvono.plug_in.pullableview.OnLoadMoreListener;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.PullableListView;
import com.galvono.plug_in.pullableview.RefreshResult;
import com.galvono.plug_in.pullableview.RefreshType;

import java.util.ArrayList;

/**
 * 排行榜Activity
 */
public class ChartActivity extends AbstractNetworkActivity<ArrayList<ChartEntity>> implements
        OnRefreshListener, OnLoadMoreListener, View.OnClickListener {


    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mListView;
    private Button mCashButton;
    private Button mMibiButton;
    private ImageButton mChartBack;
    private ImageView iv_indicator;
    /**
     * 第几页,上啦使用
     */
    private int mCurrentPage = 1;
    /**
     * Last page whose rows were merged into the list. Load-more asks for the page after it, so a
     * failed load-more retries the same page: with mLastPage 2, pulling up requests page 3, and if
     * that fails the next pull requests page 3 again.
     */
    private int mLastPage = 1;
    /**
     * 0-返现  1-米币
     */
    private int mCurrType = 0;
    /**
     * 指示横杠的宽度
     */
    private int indicator_width = 0;
    /**
     * Current x offset of the indicator, kept so each animation starts where the previous one
     * ended.
     */
    private int indicator_left = 0;

    private ChartItemAdapter mAdapter;
    private ArrayList<ChartEntity> chartList;

    /**
     * Stays as last set until the next tab switch, refresh or load-more; NORMAL means no pull
     * gesture is waiting for its result.
     */
    private RefreshType refreshType = RefreshType.NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
    }

    @Override
    protected void initView() {
        super.initView();
        mChartBack = (ImageButton) findViewById(R.id.chart_back);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.chart_refresh_layout);
        mListView = (PullableListView) findViewById(R.id.chart_listView);
        mCashButton = (Button) findViewById(R.id.chart_cash);
        mMibiButton = (Button) findViewById(R.id.chart_mibi);
        iv_indicator = (ImageView) findViewById(R.id.iv_indicator);
        /**
         * 初始化选中线条的宽度
         */
        DisplayUtil utility = new DisplayUtil(this);
        // The two tabs share the screen width minus 64dp, so each indicator is half of that; for
        // example, a 1080px screen with dip2px(64) returning 192 gives 444px.
        indicator_width = (utility.displayWidth() - utility.dip2px(64))/2;
        ViewGroup.LayoutParams cursor_Params = iv_indicator.getLayoutParams();
        cursor_Params.width = indicator_width;// 初始化滑动下标的宽
        iv_indicator.setLayoutParams(cursor_Params);

    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mCashButton.setOnClickListener(this);
        mMibiButton.setOnClickListener(this);
        mChartBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        // The type check ignores a tap on the tab already shown, so the current list is not
        // requested again.
        if (v == mCashButton && mCurrType != 0) {
            mCurrType = 0;
            switchGetChart();
        } else if(v == mMibiButton && mCurrType != 1) {
            mCurrType = 1;
            switchGetChart();
        } else if (v == mChartBack) {
            finish();
        }
    }


    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        executeGetChart();
    }

    private void switchGetChart() {
        // Starting from page 1 with NORMAL makes onResult replace the rows, and makes a failure
        // show an alert instead of finishing a gesture.
        mCurrentPage = 1;
        refreshType = RefreshType.NORMAL;
        startAnimation(mCurrType);
        showLoading();
        executeGetChart();
    }

    /*
    *根据mCurrType来定位
    *mCurrType:0-返现  1-米币
    */
    private void startAnimation(int type){
        // Slides from the stored offset to width times type: with a width of 444, tapping type 1
        // moves the bar from 0 to 444, and tapping type 0 moves it back from 444 to 0.
        TranslateAnimation tAnimation = new TranslateAnimation(indicator_left, indicator_width*type,
                0, 0);
        tAnimation.setInterpolator(new LinearInterpolator());
        //  动画时间
        tAnimation.setDuration(200);
        // Keeps the bar at its end offset after the animation, because the animation alone does
        // not change the view's layout position.
        tAnimation.setFillAfter(true);
        indicator_left = indicator_width*type;
        iv_indicator.startAnimation(tAnimation);

    }

    private void executeGetChart() {
        String param = ParamUtil.createTaskGetParam("currentPage", String.valueOf(mCurrentPage), "chartType", String.valueOf(mCurrType));
        executeTaskByHttpGet(1004, mServiceConfig.getChartUrl(), param);
    }

    @Override
    public void onResult(ArrayList<ChartEntity> result, AbstractAsyncTask<ArrayList<ChartEntity>> target) {
        showLayoutContent();
        if (result != null) {
            // 返回请求结果正常
            onLoad(RefreshResult.SUCCEED);
            // The first successful response becomes the adapter's backing list itself; later
            // responses change that same list and then notify the adapter.
            if (mAdapter == null) {
                chartList = result;
                mAdapter = new ChartItemAdapter(this, chartList, mCurrType);
                mListView.setAdapter(mAdapter);
            } else {
                // Only a load-more appends; a tab switch or a refresh replaces the rows.
                if(refreshType!=RefreshType.LOADING){
                    chartList.clear();
                }
                chartList.addAll(result);
                mAdapter.setChartType(mCurrType);
                mAdapter.notifyDataSetChanged();
                mLastPage = mCurrentPage;
            }
        } else {
            // A null result with no gesture pending shows the alert; during a gesture, only the
            // gesture is marked failed.
            if(refreshType == RefreshType.NORMAL) {
                showAlert(R.mipmap.ic_error, getString(R.string.ser_api_err_hint));
            } else {
                onLoad(RefreshResult.FAIL);
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        if(refreshType == RefreshType.NORMAL) {
            showAlert(R.mipmap.ic_error, message);
        } else {
            onLoad(RefreshResult.FAIL);
        }
    }

    /**
     * 下拉-上啦 结束通知 UI 更新 根据refreshType
     */
    private void onLoad(RefreshResult result) {
        // NORMAL requests do nothing here because no pull gesture is waiting to be finished.
        if (refreshType == RefreshType.REFRESHING) {
            mRefreshLayout.refreshFinish(result);
        } else if (refreshType == RefreshType.LOADING) {
            mRefreshLayout.loadMoreFinish(result);
        }
    }

    @Override
    public void onReload() {
        showLoading();
        executeGetChart();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage = 1;
        refreshType = RefreshType.REFRESHING;
        executeGetChart();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage = mLastPage + 1;
        refreshType = RefreshType.LOADING;
        executeGetChart();
    }
}
