/*
 * Lists red packets from the packet hall page by page, and opens either a chosen packet for
 * grabbing or the send screen. Every load goes through executePacketHallTask, a GET tagged 6000
 * for 20 items of page mCurrentPage. refreshType records why the load was sent, and onResult,
 * onError and onLoad read it to choose the feedback. The initial load reports through full-screen
 * alerts. A pull-down refresh or a reload starts again from page 1 and replaces the list, while a
 * pull-up load asks for the page after the last one that succeeded and appends it. mPacketHalls is
 * shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
 */
package com.bravara.redpacket.activity.packethall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.PacketHallItemAdapter;
import com.bravara.redpacket.networking.entity.PacketHallEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.galvono.plug_in.pullableview.OnLoadMoreListener;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.PullableListView;
import com.galvono.plug_in.pullableview.RefreshResult;
import com.galvono.plug_in.pullableview.RefreshType;

import java.util.ArrayList;

/**
 * 发现红包首界面
 */

public class PacketHallActivity extends AbstractNetworkActivity<ArrayList<PacketHallEntity>> implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private ImageButton mHallBack, mHallSend;
    private PullToRefreshLayout mHallRefreshLayout;
    /**
     * This same list instance is handed to the adapter, so it is cleared and filled in place
     * rather than reassigned.
     */
    private ArrayList<PacketHallEntity> mPacketHalls = new ArrayList<>();
    private PacketHallItemAdapter packetHallItemAdapter;
    private PullableListView mPullableListView;
    //刷新方式：默认为正常加载，另有下拉刷新，上拉加载更多
    private RefreshType refreshType = RefreshType.NORMAL;
    /**
     * Page requested by the pending load, counted from 1.
     */
    private int mCurrentPage = 1;
    /**
     * Last page that loaded items, 0 before any has. Only a successful result updates it, so a
     * failed or empty load-more asks for the same page again: with pages 1 and 2 loaded it is 2,
     * load-more requests page 3, and if that fails the next try is page 3 again.
     */
    private int mLastPage = 0;
    /**
     * 上次进入抢包界面的时间
     */
    private long lastOpenTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packethall);
    }

    @Override
    protected void initView() {
        super.initView();
        mHallBack = (ImageButton) findViewById(R.id.hall_back);
        mHallSend = (ImageButton) findViewById(R.id.hall_send);
        mHallRefreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_content);
        mPullableListView = (PullableListView) findViewById(R.id.packet_listView);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mHallBack.setOnClickListener(this);
        mHallSend.setOnClickListener(this);
        mHallRefreshLayout.setOnRefreshListener(this);
        mHallRefreshLayout.setOnLoadMoreListener(this);

        mPullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //300毫秒内重复点击无效
                if (System.currentTimeMillis() - lastOpenTime > 300) {
                    lastOpenTime = System.currentTimeMillis();
                    Intent intent = new Intent(PacketHallActivity.this, OpenPacketHallActivity.class);
                    // position indexes mPacketHalls directly, so the list has to hold the same
                    // items, in the same order, as the adapter shows.
                    intent.putExtra("packetHallEntity", mPacketHalls.get(position));
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        showLoading();
        // The first load is NORMAL, so errors and an empty hall appear as full-screen alerts
        // rather than as refresh-bar results.
        mCurrentPage = 1;
        refreshType = RefreshType.NORMAL;
        packetHallItemAdapter = new PacketHallItemAdapter(this, mPacketHalls);
        mPullableListView.setAdapter(packetHallItemAdapter);
        executePacketHallTask();
    }

    private void executePacketHallTask() {
        String param = ParamUtil.createTaskPostParam("id", String.valueOf(userEntity().getId()),
                "limit", "20", "currentPage", "" + mCurrentPage);
        executeTaskByHttpGet(6000, mServiceConfig.getObtainPacketHallListUrl(), param);
    }

    @Override
    public void onResult(ArrayList<PacketHallEntity> result, AbstractAsyncTask<ArrayList<PacketHallEntity>> target) {
        super.onResult(result, target);
        // The content layout is shown for any task result, before the task id is checked.
        showLayoutContent();
        if (target.getId() == 6000) {
            //成功
            if (result != null) {
                //正常刷新 && 返回List集合为空时，提示
                if (refreshType == RefreshType.NORMAL && result.size() == 0) {
                    showAlert(R.mipmap.ic_error_notification, "还没有人发红包，您是否发一个呢？");
                }
                //上拉加载更多 && 返回List集合为空时，提示无更多内容
                else if (refreshType == RefreshType.LOADING && result.size() == 0) {
                    onLoad(RefreshResult.FAIL, getString(R.string.no_more));
                }
                //成功
                else {
                    onLoad(RefreshResult.SUCCEED);
                    // Only a load-more appends; NORMAL and REFRESHING loads replace the current
                    // items.
                    if (refreshType != RefreshType.LOADING) {
                        mPacketHalls.clear();
                    }
                    mPacketHalls.addAll(result);
                    packetHallItemAdapter.notifyDataSetChanged();
                    //如果刷新操作成功，保存当前的mCurrentPage至mLastPage
                    mLastPage = mCurrentPage;
                }
            } else {
                // A null result counts as an API failure: a full-screen alert for the initial
                // load, otherwise a failed refresh or load-more.
                if (refreshType == RefreshType.NORMAL) {
                    showAlert(R.mipmap.ic_error, getString(R.string.ser_api_err_hint));
                } else {
                    onLoad(RefreshResult.FAIL);
                }
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        if (target.getId() == 6000) {
            if (refreshType == RefreshType.NORMAL) {
                showAlert(R.mipmap.ic_error, message);
            } else {
                onLoad(RefreshResult.FAIL);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Restarts from page 1 as a refresh, so the outcome is reported through the refresh bar rather
     * than as a full-screen alert.
     */
    @Override
    public void onReload() {
        mCurrentPage = 1;
        refreshType = RefreshType.REFRESHING;
        executePacketHallTask();
    }

    @Override
    public void onClick(View view) {
        if (view == mHallSend) {
            Intent intent = new Intent(this, PacketHallEditActivity.class);
            startActivityForResult(intent, 0);
        } else if (view == mHallBack) {
            finish();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage = 1;
        refreshType = RefreshType.REFRESHING;
        executePacketHallTask();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for the page after the last successful one rather than mCurrentPage + 1, so a
        // failed attempt does not skip a page.
        mCurrentPage = mLastPage + 1;
        refreshType = RefreshType.LOADING;
        executePacketHallTask();
    }

    private void onLoad(RefreshResult result) {
        onLoad(result, null);
    }

    private void onLoad(RefreshResult result, String str) {
        // In NORMAL mode neither bar is running, so nothing is finished; the message is passed on
        // only for a load-more.
        if (refreshType == RefreshType.REFRESHING) {
            mHallRefreshLayout.refreshFinish(result);
        } else if (refreshType == RefreshType.LOADING) {
            mHallRefreshLayout.loadMoreFinish(result, str);
        }
    }

}
