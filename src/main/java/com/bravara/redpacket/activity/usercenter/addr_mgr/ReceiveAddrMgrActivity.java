/*
 * Lists the user's saved receiving addresses in a pull-to-refresh list and lets the user add one,
 * delete one or set a default. Each server call is a POST task whose id routes the reply in
 * onResult and onError: 1008 loads the list, while 1011 and 1012 come from adapter callbacks and
 * reload the list when they succeed. Adding opens ReceiveNewAddressActivity and reloads when that
 * screen returns RES_CODE_NEW_ADDR. The adapter is built on the first load, and later loads refill
 * the same ArrayList in place.
 */
package com.bravara.redpacket.activity.usercenter.addr_mgr;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.ReceiveAddrMgrAdapter;
import com.bravara.redpacket.networking.entity.ReceiveAddrEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.PullableListView;
import com.galvono.plug_in.pullableview.RefreshResult;

import java.util.ArrayList;

public class ReceiveAddrMgrActivity extends AbstractNetworkActivity implements View.OnClickListener, OnRefreshListener, ReceiveAddrMgrAdapter.OnAddrMgrListener {

    /**
     * Request code for ReceiveNewAddressActivity, checked in onActivityResult.
     */
    public static final int REQ_NEW_ADD = 0;

    /**
     * List shared with the adapter; once the adapter exists it is only cleared and refilled, never
     * reassigned, so the adapter always sees the current data.
     */
    private ArrayList<ReceiveAddrEntity> mReceveInfoEntitys;

    private ReceiveAddrMgrAdapter adapter;

    private PullableListView mListView;

    private ImageButton mBack;

    private TextView mAddNewAddr;

    private PullToRefreshLayout mRefreshLayout;

    /**
     * Created in viewPrepareComplete; the show and dismiss helpers call it directly, so they
     * depend on that method having run.
     */
    private Dialog mWaitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_addr_mgr);
    }

    @Override
    protected void initView() {
        super.initView();
        mAddNewAddr = (TextView) findViewById(R.id.add_new_addr);
        mBack = (ImageButton) findViewById(R.id.receiver_back);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.addr_mgr_layout);
        mListView = (PullableListView) findViewById(R.id.addr_mgr_listView);
    }

    @Override
    protected void addEventListener() {
        mAddNewAddr.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // Built before the first fetch so that onResult and onError, which always dismiss it, find
        // it set.
        mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this, getString(R.string.waiting));
        executeGetReceiveTask();
    }

    /**
     * Posts user_id to the address-list URL as task 1008; this runs for the first load, a pull
     * refresh, a return from adding, and after a successful set-default or delete.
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
        if (v == mAddNewAddr) {
            Intent intent = new Intent(this, ReceiveNewAddressActivity.class);
            intent.putExtra("from", "receiveInfo");
            startActivityForResult(intent, REQ_NEW_ADD);
        } else if (v == mBack) {
            finish();
        }
    }

    /**
     * Every reply first dismisses the waiting dialog and shows the content.
     */
    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        dismissWaitingDialog();
        showLayoutContent();
        // For 1008, a null result ends the refresh as failed. Otherwise the first reply wraps the
        // list in a new adapter with this screen as listener, and later replies copy into the
        // existing list and notify.
        if (target.getId() == 1008) {
            if (result != null) {
                onLoad(RefreshResult.SUCCEED);
                if (adapter == null) {
                    mReceveInfoEntitys = (ArrayList) result;
                    adapter = new ReceiveAddrMgrAdapter(this, mReceveInfoEntitys);
                    adapter.setOnAddrMgrListener(this);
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
        } else if (target.getId() == 1011) {
            executeGetReceiveTask();
        } else if (target.getId() == 1012) {
            executeGetReceiveTask();
        }

    }

    /**
     * A load failure ends the refresh as failed and shows an alert. A set-default or delete
     * failure only shows a short toast and leaves the list unchanged.
     */
    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        dismissWaitingDialog();
        if (target.getId() == 1008) {
            onLoad(RefreshResult.FAIL);
            showAlert(R.mipmap.ic_error_notification, message);
        }else if (target.getId() == 1011 ||
                target.getId() == 1012) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data is only logged; a reload happens only for REQ_NEW_ADD when the new-address
        // screen returned RES_CODE_NEW_ADDR.
        if (data == null) {
            logger.e("store receive activity result data is null.");
        } else if (requestCode == REQ_NEW_ADD && resultCode == ReceiveNewAddressActivity.RES_CODE_NEW_ADDR) {
            executeGetReceiveTask();
        }
    }

    /**
     * Ends the pull-to-refresh indicator with the given outcome; every 1008 reply calls it,
     * including the first load, which was not started by a pull.
     */
    private void onLoad(RefreshResult result) {
        mRefreshLayout.refreshFinish(result);
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        executeGetReceiveTask();
    }

    /**
     * Adapter callback: shows the waiting dialog and posts the user id under "id" and the address
     * under "address_id" as task 1011.
     */
    @Override
    public void onDefaultSetAddr(int addrId) {
        showWaitingDialog();
        String param = ParamUtil.createTaskPostParam("id",
                String.valueOf(userEntity().getId()),
                "address_id",
                String.valueOf(addrId));
        executeTaskByHttpPost(1011,
                mServiceConfig.getDefaultReceiveAddrSetUrl(),
                param);
    }

    /**
     * Same request shape as set-default but sent to the delete URL as task 1012, so onResult
     * reloads the list afterwards.
     */
    @Override
    public void onDeleteAddr(int addrId) {
        showWaitingDialog();
        String param = ParamUtil.createTaskPostParam("id",
                String.valueOf(userEntity().getId()),
                "address_id",
                String.valueOf(addrId));
        executeTaskByHttpPost(1012,
                mServiceConfig.getDelReceiveAddrUrl(),
                param);
    }

    /**
     * Both helpers check isShowing first, so overlapping requests cannot show the dialog twice or
     * dismiss one that is already hidden.
     */
    private void showWaitingDialog() {
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
            logger.i("show waiting dialog");
        }
    }

    private void dismissWaitingDialog() {
        if (mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            logger.i("dismiss waiting dialog");
        }
    }
}
