/*
 * Lets the user pick one receiving address and returns it to the calling screen. The address list
 * loads as task 1008: the first reply builds the adapter, and later replies refill the same list
 * in place. Tapping a row returns that entity under "sel_receive_info" with RES_CODE_SELECT_ADDR
 * and finishes. Header links open the management screen or the new-address screen, and only the
 * new-address path reloads the list on return.
 */
package com.bravara.redpacket.activity.usercenter.addr_mgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.activity.store.SubmitOrderActivity;
import com.bravara.redpacket.adapter.ReceiveAddrSelectAdapter;
import com.bravara.redpacket.networking.entity.ReceiveAddrEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.PullableListView;
import com.galvono.plug_in.pullableview.RefreshResult;

import java.util.ArrayList;

public class ReceiveAddrSelectorActivity extends AbstractNetworkActivity implements View.OnClickListener, OnRefreshListener {

    public static final int REQ_NEW_ADD = 0;

    /**
     * Result code the caller checks to recognise that an address was chosen.
     */
    public static final int RES_CODE_SELECT_ADDR = 16;

    /**
     * Same list the adapter shows; the item-click listener indexes it by row position.
     */
    private ArrayList<ReceiveAddrEntity> mReceveInfoEntitys;

    private ReceiveAddrSelectAdapter adapter;

    private TextView mReceiveAddrMgr, mAddNewAddr;

    private PullableListView mListView;

    private ImageButton mBack;

    private PullToRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_addr_selector);
    }

    @Override
    protected void initView() {
        super.initView();
        mReceiveAddrMgr = (TextView) findViewById(R.id.receive_address_mgr);
        mAddNewAddr = (TextView) findViewById(R.id.add_new_addr);
        mBack = (ImageButton) findViewById(R.id.receiver_back);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.addr_mgr_layout);
        mListView = (PullableListView) findViewById(R.id.addr_mgr_listView);
    }

    @Override
    protected void addEventListener() {
        mReceiveAddrMgr.setOnClickListener(this);
        mAddNewAddr.setOnClickListener(this);
        mListView.setOnItemClickListener(mAddressSelectListener);
        mRefreshLayout.setOnRefreshListener(this);
        mBack.setOnClickListener(this);
    }

    /**
     * Maps the clicked position straight into mReceveInfoEntitys, so adapter rows must keep the
     * list's order. The Intent names SubmitOrderActivity, but it only carries the result through
     * setResult and starts nothing.
     */
    private AdapterView.OnItemClickListener mAddressSelectListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            ReceiveAddrEntity receiveEntity = mReceveInfoEntitys.get(position);
            Intent i = new Intent(ReceiveAddrSelectorActivity.this, SubmitOrderActivity.class);
            i.putExtra("sel_receive_info", receiveEntity);
            setResult(RES_CODE_SELECT_ADDR, i);
            finish();
        }
    };

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        executeGetReceiveTask();
    }

    /**
     * Posts user_id as task 1008; that id routes the reply to the 1008 branches of onResult and
     * onError.
     */
    private void executeGetReceiveTask() {
        String param = ParamUtil.createTaskPostParam("user_id",
                String.valueOf(userEntity().getId()));

        executeTaskByHttpPost(1008,
                mServiceConfig.getReceiveAddrUrl(),
                param);
    }

    @Override
    public void onClick(View v) {
        if (v == mReceiveAddrMgr) {
            // Started without a request code, so returning from the management screen triggers no
            // reload; edits made there appear after a pull refresh.
            Intent newAddrIntent = new Intent(this, ReceiveAddrMgrActivity.class);
            startActivity(newAddrIntent);
        } else if (v == mAddNewAddr) {
            Intent newAddrIntent = new Intent(this, ReceiveNewAddressActivity.class);
            newAddrIntent.putExtra("from", "receiveInfo");
            startActivityForResult(newAddrIntent, REQ_NEW_ADD);
        } else if (v == mBack) {
            finish();
        }
    }

    /**
     * Unlike the management screen this uses no waiting dialog and handles only 1008. A null
     * result ends the refresh as failed; otherwise the first reply builds the adapter and later
     * ones refill the list in place.
     */
    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        showLayoutContent();
        if (target.getId() == 1008) {
            if (result != null) {
                onLoad(RefreshResult.SUCCEED);
                if (adapter == null) {
                    mReceveInfoEntitys = (ArrayList) result;
                    adapter = new ReceiveAddrSelectAdapter(this, mReceveInfoEntitys);
                    mListView.setAdapter(adapter);
                } else {
                    mReceveInfoEntitys.clear();
                    for (ReceiveAddrEntity entity : (ArrayList<ReceiveAddrEntity>) result) {
                        mReceveInfoEntitys.add(entity);
                    }
                    adapter.notifyDataSetChanged();
                }
                mListView.setAdapter(adapter);
            } else {
                onLoad(RefreshResult.FAIL);
            }
        }

    }

    /**
     * A failed load ends the refresh as failed and shows the message in an alert; other task ids
     * are ignored.
     */
    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        if (target.getId() == 1008) {
            onLoad(RefreshResult.FAIL);
            showAlert(R.mipmap.ic_error_notification, message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when the new-address screen reports RES_CODE_NEW_ADDR with an Intent; a
        // null Intent is just logged.
        if (data == null) {
            logger.e("store receive activity result data is null.");
        } else if (requestCode == REQ_NEW_ADD && resultCode == ReceiveNewAddressActivity.RES_CODE_NEW_ADDR) {
            executeGetReceiveTask();
        }
    }

    /**
     * Ends the refresh indicator with the given outcome, for pulls and for the first load alike.
     */
    private void onLoad(RefreshResult result) {
        mRefreshLayout.refreshFinish(result);
    }

    @Override
    public void onReload() {

    }

    /**
     * A pull re-runs the same fetch, and onResult or onError then ends the refresh.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        executeGetReceiveTask();
    }
}
