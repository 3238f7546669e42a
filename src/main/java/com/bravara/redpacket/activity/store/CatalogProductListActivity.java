package com.bravara.redpacket.activity.store;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.ProductAdapter;
import com.bravara.redpacket.component.BorderScrollView;
import com.bravara.redpacket.component.CustomGridView;
import com.bravara.redpacket.networking.entity.ProductEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;

import java.util.ArrayList;

/**
 * 分类商品
 *
 */
public class CatalogProductListActivity extends AbstractNetworkActivity<ArrayList<ProductEntity>> {

    /**
     * Back button at the top of the page. Its click only finishes this screen.
     */
    private ImageButton mSearchBack;

    /**
     * Shows the category title passed in as the "title" extra.
     */
    private TextView mTitleTv;
    /**
     * 滚动View
     */
    private BorderScrollView mScrollView;
    /**
     * 商品列表
     */
    private CustomGridView mProductGridView;
    /**
     * 更多商品
     */
    private TextView mLoadMoreProduct;
    /**
     * 提示没有更多商品
     */
    private TextView mNoMoreProductTip;
    /**
     * 分类id
     */
    private int mCatalogId;
    /**
     * 商品加载动画
     */
    private AnimationDrawable mLoadAnimDrawable;

    /**
     * 当前第几页
     */
    private int mCurrentPage = 1;
    /**
     * 更多商品数据
     */
    private ArrayList<ProductEntity> mMoreProductEntitys;
    /**
     * 商品列表适配器
     */
    private ProductAdapter mProductAdpater;

    /**
     * scrollview滑动边缘监听
     */
    private BorderScrollView.OnBorderListener onBorderListener = new BorderScrollView.OnBorderListener() {

        @Override
        public void onTop() {

        }

        @Override
        public void onCenter(int x, int y, int oldx, int oldy) {

        }

        // Each time the scroll view reaches its bottom, the next page is requested, except while a
        // page is still loading, before the first page with products, or once the end was
        // reached. The page number goes up before the request, so searchByCatalog sends the new
        // value.
        @Override
        public void onBottom() {
            if (!mExecuteTasks.isEmpty() || mLoadAnimDrawable == null || mNoMoreProductTip.getVisibility() == View.VISIBLE) {
                return;
            }
            mCurrentPage++;
            if (mLoadMoreProduct.getVisibility() != View.VISIBLE) {
                mLoadMoreProduct.setVisibility(View.VISIBLE);
            }
            // mLoadAnimDrawable is only assigned once the first non-empty page has arrived (see
            // initMoreProduct), which the check above waits for.
            mLoadAnimDrawable.start();
            searchByCatalog();

        }
    };

    /**
     * 点击商品
     */
    private AdapterView.OnItemClickListener onProductItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mMoreProductEntitys directly. This is the same list instance
            // the adapter shows, so the two stay in step.
            ProductEntity moreEntity = mMoreProductEntitys.get(position);
            Intent detailIntent = new Intent(CatalogProductListActivity.this,ProductDetailActivity.class);
            detailIntent.putExtra("pro_id",moreEntity.getProductId());
            detailIntent.putExtra("pro_name",moreEntity.getProductName());
            detailIntent.putExtra("userEntity",application.getUserEntity());
            startActivity(detailIntent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogproduct);
    }

    @Override
    protected void initView() {
        super.initView();
        mSearchBack = (ImageButton) findViewById(R.id.product_back);
        mScrollView = (BorderScrollView)findViewById(R.id.product_scroll);
        mProductGridView = (CustomGridView)findViewById(R.id.product_gridlist);
        mLoadMoreProduct = (TextView)findViewById(R.id.product_loading_more);
        mNoMoreProductTip = (TextView)findViewById(R.id.product_no_more);
        mTitleTv = (TextView) findViewById(R.id.product_title);
    }

    @Override
    protected void addEventListener() {
        mScrollView.setOnBorderListener(onBorderListener);
        mProductGridView.setOnItemClickListener(onProductItemClickListener);
        mSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        if (getIntent() == null) {
            logger.w("intent param is null!!!");
        } else {
            // A missing "catalog_id" falls back to 0, and the request is still sent with that
            // value.
            mCatalogId = getIntent().getIntExtra("catalog_id",0);
            mTitleTv.setText(getIntent().getStringExtra("title"));
            // The list is created only on this path. Later pages are appended to it, and the
            // adapter holds this same instance. A reload (on reconnecting) starts again from page
            // 1, which gives the grid a new adapter.
            mMoreProductEntitys = new ArrayList<ProductEntity>();
            mCurrentPage = 1;
            mNoMoreProductTip.setVisibility(View.GONE);
            searchByCatalog();
        }

    }

    /**
     * 按分类搜索商品列表
     */
    private void searchByCatalog() {
        // Requests 20 products per page for the current page. For example, page 3 asks for items
        // 41 to 60 of the category.
        String param = ParamUtil.createTaskGetParam("catalog_id",""+mCatalogId,
                "currentPage", "" + mCurrentPage, "limit", String.valueOf(20));
        executeTaskByHttpGet(2003,
                mServiceConfig.getSearchProductByCatalogUrl(), param);
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onResult(ArrayList<ProductEntity> result, AbstractAsyncTask<ArrayList<ProductEntity>> target) {
        super.onResult(result, target);
        // Stops the loading animation and hides the "loading more" row once a page has returned.
        // This is skipped until the drawable has been captured.
        if (mLoadAnimDrawable != null) {
            mLoadAnimDrawable.stop();
            mLoadMoreProduct.setVisibility(View.GONE);
        }
        ArrayList<ProductEntity> entitys = result;
        showLayoutContent();
        if (entitys.size() > 0) {
            // The first page builds the adapter over the shared list. Later pages only append to
            // that list and notify the adapter.
            if (mCurrentPage == 1) {
                mMoreProductEntitys.addAll(entitys);
              initMoreProduct();
            } else {
                mMoreProductEntitys.addAll(entitys);
              addMoreProduct();
            }
        } else if (entitys.size() == 0) {
            // An empty page shows the "no more products" tip only if products are already listed.
            // An empty first page shows no tip.
            if (mMoreProductEntitys.size() > 0) {
                mNoMoreProductTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // A later page that fails keeps the products already shown and undoes the increment from
        // onBottom, so the next bottom asks for it again.
        if (mCurrentPage > 1) {
            mCurrentPage--;
            mLoadAnimDrawable.stop();
            mLoadMoreProduct.setVisibility(View.GONE);
        } else {
            showAlert(R.mipmap.ic_error,message);
        }
    }

    private void initMoreProduct() {
        // Index 0 of getCompoundDrawables is the left drawable of the loading row, which is
        // expected to be an AnimationDrawable.
        mLoadAnimDrawable = (AnimationDrawable) mLoadMoreProduct.getCompoundDrawables()[0];
            mProductAdpater = new ProductAdapter(this, mMoreProductEntitys);
        mProductGridView.setAdapter(mProductAdpater);
    }

    private void addMoreProduct() {
        mProductAdpater.notifyDataSetChanged();
    }
}
