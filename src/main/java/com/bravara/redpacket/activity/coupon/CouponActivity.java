/*
 * Lists available coupons page by page and lets the user claim one. The activity is both the
 * back-button listener and the adapter's claim listener, and onClick tells the two apart. There is
 * no stored request mode: onResult and onError read the pull layout's current state to decide
 * whether to show an alert, finish a refresh or finish a load-more, and whether to clear the list
 * before adding rows. Pull-down resets to page 1, and pull-up asks for the page after mLastPage.
 */
package com.bravara.redpacket.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.CouponAdapter;
import com.bravara.redpacket.networking.entity.CouponEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.galvono.plug_in.pullableview.OnLoadMoreListener;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.PullableListView;
import com.galvono.plug_in.pullableview.RefreshResult;
import com.galvono.plug_in.pullableview.RefreshState;

import java.util.ArrayList;

/**
 * Paged coupon list with pull-to-refresh and load-more. Task 9000 fetches the list, and a row's
 * claim button runs task 9002.
 */
public class CouponActivity extends AbstractNetworkActivity<Object> implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /* 返回 */
    private ImageButton mBack;
    /* 优惠券列表 */
    private PullableListView mCouponList;
    /* 优惠券单元适配器 */
    private CouponAdapter mCouponAdapter;
    /* 优惠券集合 */
    private ArrayList<CouponEntity> mCoupons;
    /* @请求当前页面 */
    private int mCurrentPage=1;
    /* 最后页 */
    private int mLastPage =1;
    /* @上啦刷新控件 */
    private PullToRefreshLayout mPullToRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
    }

    @Override
    protected void initView() {
        super.initView();
        mBack = (ImageButton)findViewById(R.id.coupon_back);
        mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.coupon_refresh_layout);
        mCouponList = (PullableListView)findViewById(R.id.coupon_listView);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mBack.setOnClickListener(this);
        mPullToRefreshLayout.setOnLoadMoreListener(this);
        mPullToRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        obtainAllCoupon();
    }

    /**
     * 获取所有优惠券的数据
     */
    private void obtainAllCoupon() {
        String param = ParamUtil.createTaskGetParam("currentPage", ""+mCurrentPage, "uid", String.valueOf(userEntity().getId()));
        executeTaskByHttpGet(9000, mServiceConfig.getGetCouponUrl(), param);
    }

    /**
     * 领取优惠券 (task 9002), from a row's claim button
     */
    private void obtainCoupon(CouponEntity coupon) {
        // Sent as POST parameters with the user id and the coupon id; the reply comes back in
        // onResult or onError under id 9002.
        String param = ParamUtil.createTaskPostParam("uid", String.valueOf(userEntity().getId()), "coupon_id", String.valueOf(coupon.getId()));
        executeTaskByHttpPost(9002, mServiceConfig.getObtainCouponUrl(), param);
    }

    @Override
    public void onResult(Object data, AbstractAsyncTask<Object> target) {
        super.onResult(data, target);
        showLayoutContent();
        // Results are told apart by task id: 9000 gives the coupon list, 9002 (BaseTask) a JSONObject.
        if(9000 == target.getId()){
            // Unchecked cast: for id 9000 the data is taken to be one page of coupons.
            ArrayList<CouponEntity> result = (ArrayList<CouponEntity>) data;
            if(result==null) {
                logger.e("返回数据结果错误");
                mPullToRefreshLayout.refreshFinish(RefreshResult.FAIL);
                mPullToRefreshLayout.loadMoreFinish(RefreshResult.FAIL);
            } else {
                // An empty page ends handling early. On the first load it shows the no-coupon
                // alert, on a refresh it fails the refresh, and on a load-more it fails with the
                // all-loaded message. mLastPage is not advanced, so the next pull-up asks for the
                // same page.
                if(result.size()==0){
                    if(mPullToRefreshLayout.getState()== RefreshState.INIT){
                        showAlert(R.mipmap.ic_error_coupon,"你现在还没有优惠券哦！");
                        return;
                    }else if(mPullToRefreshLayout.getState() == RefreshState.REFRESHING){
                        mPullToRefreshLayout.refreshFinish(RefreshResult.FAIL);
                        return;
                    }else if(mPullToRefreshLayout.getState()== RefreshState.LOADING){
                        mPullToRefreshLayout.loadMoreFinish(RefreshResult.FAIL, "已加载全部优惠券");
                        return;
                    }
                }
                // Gestures are marked succeeded before the rows are merged.
                if(mPullToRefreshLayout.getState() == RefreshState.REFRESHING){
                    mPullToRefreshLayout.refreshFinish(RefreshResult.SUCCEED);
                }
                if(mPullToRefreshLayout.getState() == RefreshState.LOADING){
                    mPullToRefreshLayout.loadMoreFinish(RefreshResult.SUCCEED);
                }

                // The first non-empty page builds the list, the adapter and its claim listener.
                // The adapter then keeps using mCoupons, so later pages only change that list.
                if (mCoupons == null) {
                    mCoupons = new ArrayList<>();
                    mCoupons.addAll(result);
                    mCouponAdapter = new CouponAdapter(this, mCoupons);
                    mCouponAdapter.setOnObtainClickListener(this);
                    mCouponList.setAdapter(mCouponAdapter);
                } else {
                    // Only a refresh clears the old rows; a load-more appends.
                    if(mPullToRefreshLayout.getState() == RefreshState.REFRESHING){
                        mCoupons.clear();
                    }
                    mCoupons.addAll(result);
                    mCouponAdapter.notifyDataSetChanged();
                    // mLastPage advances only here, so the first page never changes it, and a
                    // failed or empty load-more leaves it in place.
                    mLastPage = mCurrentPage;
                }
            }
        } else if (9002 == target.getId()){
            Toast.makeText(getApplicationContext(), "领取成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask<Object> target) {
        super.onError(code, message, target);
        if (9002 == target.getId()) {
            // e.g. 301: the coupon is gone
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            // For the list task both gestures are finished as failed, because no record is kept of
            // which one started the request.
            mPullToRefreshLayout.refreshFinish(RefreshResult.FAIL);
            mPullToRefreshLayout.loadMoreFinish(RefreshResult.FAIL);
        }
    }

    private long exitTime;

    @Override
    public void onReload() {
        showLoading();
        obtainAllCoupon();
    }

    @Override
    public void onClick(View v) {
        if(v == mBack) {
            finish();
        } else if (v.getId() == R.id.coupon_obtain) {
            // The claim button's tag must hold its CouponEntity, since the tag is cast and passed
            // straight to obtainCoupon.
            obtainCoupon((CouponEntity) v.getTag());
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for the page after the last merged one; for example, page 3 when mLastPage is 2.
        mCurrentPage = mLastPage+1;
        obtainAllCoupon();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Page 1, with the layout in its refreshing state, makes onResult clear the rows and
        // reload them.
        mCurrentPage = 1;
        obtainAllCoupon();
    }
}
