/*
 * Order list filtered by the type extra. executeGetOrders posts the user id and mType as task
 * 2007, and onResult refills the shared mOrders list or shows an empty alert. The adapter reports
 * row actions through OnOrderItemClickListener. Paying opens ConfirmPaymentActivity with the order
 * and the product. Confirming receipt (2009) and deleting (2010) each ask for confirmation, show a
 * waiting dialog and post an encrypted request. After either action succeeds the list reloads;
 * after a failure the list stays and the server message is shown.
 */
package com.bravara.redpacket.activity.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.MyOrderItemAdapter;
import com.bravara.redpacket.networking.entity.OrderListEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.payment.ConfirmPaymentActivity;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.dialog.AlertDialog;

import java.util.ArrayList;

/**
 * 我的订单: 按状态列出订单 (type -1 全部, 0 待付款, 1 待发货, 2 待收货, 3 已完成),
 * 可付款、确认收货、删除未付款订单.
 */
public class MyOrderActivity extends AbstractNetworkActivity implements View.OnClickListener,
        MyOrderItemAdapter.OnOrderItemClickListener {

    private ImageButton mBack;
    private TextView mTitle;
    private ListView mOrderListView;

    private MyOrderItemAdapter mAdapter;
    private ArrayList<OrderListEntity> mOrders = new ArrayList<OrderListEntity>();

    /* 订单状态 */
    private int mType = -1;

    /**
     * 等待对话框
     */
    private Dialog mWaitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
    }

    @Override
    protected void initView() {
        super.initView();
        mBack = (ImageButton) findViewById(R.id.order_back);
        mTitle = (TextView) findViewById(R.id.order_title);
        mOrderListView = (ListView) findViewById(R.id.order_listView);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mBack.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        mType = getIntent().getIntExtra("type", -1);
        // The titles are in type order, starting with -1 (all).
        String[] titles = getResources().getStringArray(R.array.my_order_titles);
        // The title index is offset by one. For example, type 2 picks titles[3], and a type
        // outside the array leaves the layout's own title in place instead of throwing.
        if (mType + 1 >= 0 && mType + 1 < titles.length) {
            mTitle.setText(titles[mType + 1]);
        }
        // Created before any row action can run, because showWaitingDialog and
        // dismissWaitingDialog use it without a null check.
        mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this,
                getString(R.string.waiting));
        showLoading();
        executeGetOrders();
    }

    /**
     * 从付款页面等返回时刷新
     */
    @Override
    protected void onAutoRefresh() {
        super.onAutoRefresh();
        executeGetOrders();
    }

    /**
     * 获取订单列表
     */
    private void executeGetOrders() {
        String uid = String.valueOf(userEntity().getId());
        String param = ParamUtil.createTaskPostParam("user_id", uid,
                "type", String.valueOf(mType));
        // A plain POST, unlike the encrypted posts used by the two order actions.
        executeTaskByHttpPost(2007, mServiceConfig.getOrderListUrl(), param);
    }

    @Override
    public void onPaymet(OrderListEntity entity) {
        Intent intent = new Intent(this, ConfirmPaymentActivity.class);
        intent.putExtra("OrderEntity", entity.getOrderEntity());
        intent.putExtra("ProductEntity", entity.getProductEntity());
        startActivity(intent);
    }

    @Override
    public void onConfirmReceive(final String orderId) {
        // orderId is final because the click listener created here reads it later, when the
        // positive button is tapped.
        new AlertDialog(this).builder()
                .setTitle("确认收货？")
                .setMsg("请确认已收到商品")
                .setPositiveButton("确认收货", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The waiting dialog appears only after the user confirms; cancelling
                        // sends nothing.
                        showWaitingDialog();
                        String uid = String.valueOf(userEntity().getId());
                        String param = ParamUtil.createTaskPostParam("user_id", uid, "order_id", orderId);
                        executeTaskByHttpPostEncrypt(2009,
                                mServiceConfig.getConfirmReceiveUrl(), param);
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    @Override
    public void onDel(final String orderId) {
        new AlertDialog(this).builder()
                .setTitle("确定删除订单？")
                .setMsg("订单删除后将不会再订单列表显示")
                .setPositiveButton("删除订单", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWaitingDialog();
                        String uid = String.valueOf(userEntity().getId());
                        String param = ParamUtil.createTaskPostParam("user_id", uid, "order_id", orderId);
                        executeTaskByHttpPostEncrypt(2010,
                                mServiceConfig.getOrderDelUrl(), param);
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Results are routed by task id: 2007 is the order list, 2009 the receipt confirmation and
     * 2010 the deletion; both actions reload the list.
     */
    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        if (target.getId() == 2007) {
            // Unchecked cast: with the raw generic type, the 2007 result is taken to be a list of
            // OrderListEntity.
            ArrayList<OrderListEntity> orders = (ArrayList<OrderListEntity>) result;
            // Cleared and refilled in place because the adapter holds this list; an empty or null
            // reply shows the empty alert instead.
            mOrders.clear();
            if (orders != null) {
                mOrders.addAll(orders);
            }
            if (mOrders.size() == 0) {
                showAlert(R.mipmap.ic_error, getString(R.string.my_order_empty));
                return;
            }
            showLayoutContent();
            if (mAdapter == null) {
                mAdapter = new MyOrderItemAdapter(this, mOrders);
                mAdapter.setOnOrderItemClickListener(this);
                mOrderListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else if (target.getId() == 2009) {
            dismissWaitingDialog();
            Toast.makeText(this, "已确认收货", Toast.LENGTH_SHORT).show();
            // Reloads without calling showLoading, so the current rows stay on screen until the
            // new list arrives.
            executeGetOrders();
        } else if (target.getId() == 2010) {
            dismissWaitingDialog();
            Toast.makeText(this, "订单已删除", Toast.LENGTH_SHORT).show();
            executeGetOrders();
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        // Only a failed list load replaces the screen with the network error; a failed action
        // keeps the list and shows the server's message.
        mDisplayNetworkErrorWhenOnError = target.getId() == 2007;
        super.onError(code, message, target);
        if (target.getId() == 2009 || target.getId() == 2010) {
            dismissWaitingDialog();
            // The server's raw message is shown as is; no code table is consulted here.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReload() {
        // A reload shows the loading view again, unlike the reloads after an action.
        showLoading();
        executeGetOrders();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }

    private void showWaitingDialog() {
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    private void dismissWaitingDialog() {
        if (mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }
}
