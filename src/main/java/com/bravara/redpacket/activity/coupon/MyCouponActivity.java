/*
 * Lists the coupons the current user has claimed, page by page, and opens CouponDetailActivity for
 * a tapped row. Task 9001 fetches a page with the current page number and the user id. Pull-down
 * resets to page 1, and pull-up asks for the page after mLastPage. onResult reads the pull
 * layout's state to choose between the empty alert, finishing a gesture, clearing the rows on a
 * refresh and appending on a load-more. onError marks both gestures failed.
 */
package com.bravara.redpacket.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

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

public class MyCouponActivity extends AbstractNetworkActivity<ArrayList<CouponEntity>> implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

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
        setContentView(R.layout.activity_my_coupon);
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
        // The row position indexes mCoupons, the same list the adapter shows. The entity is passed
        // as the "select_coupon" extra that the detail screen reads.
        mCouponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponEntity couponEntity = mCoupons.get(position);
                Intent couponDetailIntent = new Intent(MyCouponActivity.this,CouponDetailActivity.class);
                couponDetailIntent.putExtra("select_coupon",couponEntity);
                startActivity(couponDetailIntent);
            }
        });
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        obtainMyCoupon();
    }

    /**
     * 获取我的所有已经领取优惠券的数据
     */
    private void obtainMyCoupon() {
        String param = ParamUtil.createTaskPostParam("currentPage", String.valueOf(mCurrentPage), "id", String.valueOf(userEntity().getId()));
        executeTaskByHttpGet(9001, mServiceConfig.getObtainUserCouponUrl(), param);
    }

    @Override
    public void onResult(ArrayList<CouponEntity> result, AbstractAsyncTask<ArrayList<CouponEntity>> target) {
        super.onResult(result, target);
        showLayoutContent();
        if(9001 == target.getId()){
            if(result==null) {
                logger.e("返回数据结果错误");
                mPullToRefreshLayout.refreshFinish(RefreshResult.FAIL);
                mPullToRefreshLayout.loadMoreFinish(RefreshResult.FAIL);
            } else {
                // An empty page returns early. The first load shows the not-yet-claimed alert, a
                // refresh fails, and a load-more fails with the all-loaded message. mLastPage is
                // left unchanged, so the next pull-up repeats that page.
                if(result.size()==0){
                    if(mPullToRefreshLayout.getState()== RefreshState.INIT){
                        showAlert(R.mipmap.ic_error_coupon,"暂未领取优惠券");
                        return;
                    }else if(mPullToRefreshLayout.getState() == RefreshState.REFRESHING){
                        mPullToRefreshLayout.refreshFinish(RefreshResult.FAIL);
                        return;
                    }else if(mPullToRefreshLayout.getState()== RefreshState.LOADING){
                        mPullToRefreshLayout.loadMoreFinish(RefreshResult.FAIL, "已加载全部优惠券");
                        return;
                    }
                }
                // A refresh clears the old rows right after finishing the gesture, so the new page
                // replaces them; the null check covers a refresh made before any page has loaded.
                if(mPullToRefreshLayout.getState() == RefreshState.REFRESHING){
                    mPullToRefreshLayout.refreshFinish(RefreshResult.SUCCEED);
                    if (mCoupons != null) {
                        mCoupons.clear();
                    }
                }
                if(mPullToRefreshLayout.getState() == RefreshState.LOADING){
                    mPullToRefreshLayout.loadMoreFinish(RefreshResult.SUCCEED);
                }

                // The first non-empty page creates the list and the adapter. After that the
                // adapter keeps using mCoupons, so later pages only change that list and notify
                // the adapter.
                if (mCoupons == null) {
                    mCoupons = new ArrayList<>();
                    mCoupons.addAll(result);
                    mCouponAdapter = new CouponAdapter(this, mCoupons);
                    mCouponList.setAdapter(mCouponAdapter);
                } else {
                    mCoupons.addAll(result);
                    mCouponAdapter.notifyDataSetChanged();
                    // Advances only after a page is merged into an existing list; for example,
                    // from 2 to 3 after page 3 loads.
                    mLastPage = mCurrentPage;
                }
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask<ArrayList<CouponEntity>> target) {
        super.onError(code, message, target);
        // Both gestures are finished as failed, because no record is kept of which one started the
        // request.
        mPullToRefreshLayout.refreshFinish(RefreshResult.FAIL);
        mPullToRefreshLayout.loadMoreFinish(RefreshResult.FAIL);
    }

    @Override
    public void onReload() {
        showLoading();
        obtainMyCoupon();
    }

    @Override
    public void onClick(View v) {
        if(v == mBack) {
            finish();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Building from mLastPage rather than mCurrentPage means a failed load-more asks for the
        // same page again.
        mCurrentPage = mLastPage+1;
        obtainMyCoupon();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage = 1;
        obtainMyCoupon();
    }
}
