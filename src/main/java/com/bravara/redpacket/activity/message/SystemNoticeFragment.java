/*
 * Lists system notices for the current user in a pull-to-refresh list. buinessPrepare caches the
 * user and calls autoRefresh, and onRefresh posts a request tagged 8001 with the user id, a page
 * size of 20 and the current page. A non-null result ends the refresh as succeeded and either
 * builds the adapter or replaces the list's contents. An error ends the refresh as failed.
 * mCurrentPage is never changed in this code, so every request asks for page 1.
 */
package com.bravara.redpacket.activity.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkFragment;
import com.bravara.redpacket.adapter.SystemNoticeAdapter;
import com.bravara.redpacket.networking.entity.MessageEntity;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.PullableListView;
import com.galvono.plug_in.pullableview.RefreshResult;

import java.util.ArrayList;

/**
 * 系统通知
 */
public class SystemNoticeFragment extends AbstractNetworkFragment implements OnRefreshListener {

    private SystemNoticeAdapter mAdapter;
    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mListView;

    private ArrayList<MessageEntity> mNotices;

    private UserLoginEntity mUserEntity;
    /**
     * Sent as currentPage; it starts at 1 and nothing here increments it.
     */
    private int mCurrentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is the refresh layout itself, so it is cast directly and kept for the
        // setOnRefreshListener, autoRefresh and refreshFinish calls.
        mRefreshLayout = (PullToRefreshLayout) inflater.inflate(R.layout.fragment_system_notice, container, false);
        return mRefreshLayout;
    }

    @Override
    protected void initView() {
        mListView = (PullableListView) findViewById(R.id.notice_listView);
    }

    @Override
    protected void addViewEventListener() {
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void buinessPrepare() {
        super.buinessPrepare();
        // Must be set before autoRefresh, because getSystemNotices reads this entity's id.
        mUserEntity = userEntity();

        // Starts the first load without the user pulling the list down.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        logger.i("onRefresh");
        getSystemNotices();
    }

    private void getSystemNotices() {
        // With the defaults the params are id=<user id>, limit=20, currentPage=1.
        String param = ParamUtil.createTaskPostParam("id", String.valueOf(mUserEntity.getId()),
                "limit", "20", "currentPage", "" + mCurrentPage);
        executeTaskByHttpPost(8001, mServiceConfig.getObtainSystemNoticeUrl(), param);
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        // A null result skips both the success call to refreshFinish and the list update.
        if (result != null) {
            mRefreshLayout.refreshFinish(RefreshResult.SUCCEED);

            // The adapter is built once, around the list from the first non-null result. Later
            // results refill that list and notify the adapter.
            if(mAdapter == null){
                // The cast requires the result to be an ArrayList of MessageEntity; any other type
                // throws ClassCastException here.
                mNotices = (ArrayList<MessageEntity>) result;
                mAdapter = new SystemNoticeAdapter(getActivity(), mNotices);
                mListView.setAdapter(mAdapter);
            }else{
                // Clearing first makes each refresh replace the shown notices rather than append
                // to them.
                mNotices.clear();
                mNotices.addAll((ArrayList<MessageEntity>) result);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // Any task's error ends the refresh as failed; the target is not checked.
        mRefreshLayout.refreshFinish(RefreshResult.FAIL);
    }

    @Override
    public void onReload() {

    }

}
