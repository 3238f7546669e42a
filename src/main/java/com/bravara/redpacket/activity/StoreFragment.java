/*
 * Builds the store screen: a looping banner of rotation products, a grid of hot products, a paged
 * grid of more products, and a catalog list in a side drawer. Four GET requests, tagged 2000
 * (banner), 2001 (catalog), 2002 (hot) and 2003 (more), are sent together on first preparation and
 * on every pull-to-refresh. Their results come back through onResult, which branches on the task
 * id to fill each list and adapter, while onError handles failures. mCurrentPage is shared by
 * onLoadMore, getMoreProduct and both handlers: page 1 replaces the more-products grid, and later
 * pages append to it. Clicks open the catalog list, search or product detail screens, and the
 * banner's auto-scroll runs only between onResume and onStop.
 */
package com.bravara.redpacket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractFragment;
import com.bravara.redpacket.activity.store.CatalogProductListActivity;
import com.bravara.redpacket.activity.store.ProductDetailActivity;
import com.bravara.redpacket.activity.store.ProductSearchActivity;
import com.bravara.redpacket.adapter.ProductAdapter;
import com.bravara.redpacket.adapter.ProductCatalogAdapter;
import com.bravara.redpacket.adapter.RotationProductAdapter;
import com.bravara.redpacket.component.CustomGridView;
import com.bravara.redpacket.networking.entity.ProductCatalogEntity;
import com.bravara.redpacket.networking.entity.ProductEntity;
import com.bravara.redpacket.networking.entity.RotationProductEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.galvono.plug_in.pullableview.OnLoadMoreListener;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.RefreshResult;
import com.galvono.plug_in.ui.loopviewpager.AutoLoopViewPager;
import com.galvono.plug_in.ui.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class StoreFragment extends AbstractFragment implements OnRefreshListener,
        OnLoadMoreListener {

    private LinearLayout mLeftLayout;

    private DrawerLayout mDrawerLayout;

    private ListView mCateListView;

    private PullToRefreshLayout mRefreshLayout;

    private ImageButton mOpenCatalog; // 打开商品目录

    private TextView mSearch; // 搜索

    private AutoLoopViewPager mProductPager; // 商品图片滚动区域

    private CirclePageIndicator mProductIndicator; // 商品滚动区域上的指示器

    private CustomGridView mHotProductGridView; // 热销商品视图

    private CustomGridView mMoreProductGridView; // 更多商品视图
    
    private TextView mNoHotGoods;  // 无热门商品

    private TextView mLoadMoreTip;

    private ArrayList<RotationProductEntity> mRotationProductEntitys; // 商品轮播信息

    private ArrayList<ProductCatalogEntity> mCatalogEntitys; // 商品目录信息

    private ArrayList<ProductEntity> mHotProductEntitys; // 热销商品

    /**
     * Created once and never reassigned, so the more-products adapter and the item click handler
     * always see the same list object.
     */
    private ArrayList<ProductEntity> mMoreProductEntitys = new ArrayList<ProductEntity>(); // 更多商品

    private ProductAdapter mMoreProductAdpater; // 更多商品适配器

    /**
     * One-based page number of the last more-products page requested; it is reset to 1 on prepare
     * and refresh.
     */
    private int mCurrentPage = 1; // 当前加载页面

    /**
     * Holds the inflated layout, so later onCreateView calls hand back the same hierarchy along
     * with the views and adapters already bound to it.
     */
    private View mCacheView = null; // 缓存视图

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only once; after that the cached view is returned unchanged.
        if (mCacheView == null) {
            mCacheView = inflater.inflate(R.layout.fragment_store, container, false);
        }
        return mCacheView;
    }

    @Override
    protected void initView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLeftLayout = (LinearLayout) findViewById(R.id.left_drawer);
        mCateListView = (ListView) findViewById(R.id.cate_listview);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mOpenCatalog = (ImageButton) findViewById(R.id.store_product_catalog);
        mSearch = (TextView) findViewById(R.id.store_search);
        mProductPager = (AutoLoopViewPager) findViewById(R.id.store_product_pager);
        mProductIndicator = (CirclePageIndicator) findViewById(R.id.store_product_indicator);
        mHotProductGridView = (CustomGridView) findViewById(R.id.store_hot_product);
        mMoreProductGridView = (CustomGridView) findViewById(R.id.store_more_product);
        mNoHotGoods = (TextView) findViewById(R.id.no_hot_goods);
        mLoadMoreTip = (TextView) findViewById(R.id.load_more_tip);
        mMoreProductGridView.setFocusable(false);
    }

    /**
     * 监听器配置
     */
    @Override
    protected void addViewEventListener() {
        mOpenCatalog.setOnClickListener(openCatalogMenuListener);
        mSearch.setOnClickListener(onSearchClickListener);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mHotProductGridView.setOnItemClickListener(onHotProductItemClickListener);
        mMoreProductGridView.setOnItemClickListener(onMoreProductItemClickListener);
        mCateListView.setOnItemClickListener(onCatalogClickListener);
    }

    @Override
    protected void buinessPrepare() {
        super.buinessPrepare();
        // Resetting to 1 makes getMoreProduct ask for the first page and sends its result down the
        // replace branch in onResult.
        mCurrentPage = 1;
        getRotationProduct();
        getHotProduct();
        getMoreProduct();
        getProductCatalog();
    }

    /**
     * 获取首页轮播商品
     */
    private void getRotationProduct() {
        executeTaskByHttpGet(2000, mServiceConfig.getRotationProductUrl(),
                null);
    }

    /**
     * 获取首页热销商品
     */
    private void getHotProduct() {
        // Asks the hot-product service for at most eight items.
        String param = "limit=8";
        executeTaskByHttpGet(2002, mServiceConfig.getProductHotUrl(), param);
    }

    private void getMoreProduct() {
        // For example, after two load-mores mCurrentPage is 3 and the request carries
        // "currentPage=3".
        String param = "currentPage=" + mCurrentPage;
        executeTaskByHttpGet(2003, mServiceConfig.getProductMoreUrl(), param);
    }

    /**
     * 获取产品分类
     */
    private void getProductCatalog() {
        executeTaskByHttpGet(2001, mServiceConfig.getProductCatalogUrl(), null);
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        // The first banner result becomes the list itself. Later results are copied into that same
        // list, because the pager's adapter was built around it and is only notified, not rebuilt.
        if (target.getId() == 2000) {
            if (mRotationProductEntitys == null) {
                mRotationProductEntitys = (ArrayList<RotationProductEntity>) result;
            } else {
                mRotationProductEntitys.clear();
                for (RotationProductEntity entity : (ArrayList<RotationProductEntity>) result) {
                    mRotationProductEntitys.add(entity);
                }
            }
            initRotationProductPager();
        } else if (target.getId() == 2002) {
            // The hot list is replaced by reference, and initHotProduct builds a fresh adapter for
            // it.
            mHotProductEntitys = (ArrayList<ProductEntity>) result;
            initHotProduct();
        } else if (target.getId() == 2003) {
            ArrayList<ProductEntity> entitys = (ArrayList<ProductEntity>) result;
            // Every page ends load-more. Page 1 clears the grid and rebuilds its adapter. Later
            // pages append to the same list.
            mRefreshLayout.loadMoreFinish(RefreshResult.SUCCEED);
            if (mCurrentPage == 1) {
                mMoreProductEntitys.clear();
                if (entitys != null) {
                    mMoreProductEntitys.addAll(entitys);
                }
                initMoreProduct();
            } else {
                if (entitys != null && entitys.size() > 0) {
                    mMoreProductEntitys.addAll(entitys);
                    addMoreProduct();
                } else {
                    // An empty later page means there is nothing more. For example, if page 3
                    // comes back empty, mCurrentPage drops back to 2 and the "no more" tip is
                    // shown.
                    mCurrentPage--;
                    mLoadMoreTip.setText(R.string.no_more);
                    mLoadMoreTip.setVisibility(View.VISIBLE);
                }
            }
        }else if(target.getId() == 2001){
        	// A null or empty catalog result leaves whatever adapter the drawer list already has.
        	mCatalogEntitys = (ArrayList<ProductCatalogEntity>)result;
        	if(mCatalogEntitys != null && mCatalogEntitys.size()>0){
        		ProductCatalogAdapter adapter = new ProductCatalogAdapter(mContext, mCatalogEntitys);
        		mCateListView.setAdapter(adapter);
        	}
        }
        // Every result, whatever its id, ends the pull-to-refresh as succeeded, so the indicator
        // stops on the first of the four responses to arrive.
        mRefreshLayout.refreshFinish(RefreshResult.SUCCEED);
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // Any failure ends the refresh as failed. A failed 2003 request ends load-more without a
        // toast and undoes the increment from onLoadMore, so the next load-more asks for the same
        // page again; other failures show the server message.
        mRefreshLayout.refreshFinish(RefreshResult.FAIL);
        // For example, if load-more for page 4 fails, mCurrentPage goes from 4 back to 3. The
        // guard keeps a failed first page from going below 1.
        if (target.getId() == 2003) {
            mRefreshLayout.loadMoreFinish(RefreshResult.FAIL);
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
        } else {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开商品目录
     */
    private View.OnClickListener openCatalogMenuListener = new View.OnClickListener() {
        public void onClick(View v) {
        	mDrawerLayout.openDrawer(mLeftLayout);

        }
    };

    /**
     * 商品目录中点击
     */
    private AdapterView.OnItemClickListener onCatalogClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The entity comes from the drawer's adapter: a refresh with no catalogs leaves that
			// adapter in place while mCatalogEntitys changes.
			ProductCatalogEntity entity = (ProductCatalogEntity) parent.getItemAtPosition(position);
			Intent intent = new Intent(mContext, CatalogProductListActivity.class);
			intent.putExtra("catalog_id", entity.getCatalogId());
			intent.putExtra("title", entity.getCatalogName());
			startActivity(intent);
			
		}
    	
    };
    
    /**
     * 搜索
     */
    private View.OnClickListener onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ProductSearchActivity.class);
            // REORDER_TO_FRONT brings an existing search activity in the task to the front instead
            // of stacking a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    };

    /**
     * 热门商品项点击
     */
    private AdapterView.OnItemClickListener onHotProductItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The entity comes from the grid's adapter: a refresh with no hot products leaves that
            // adapter in place while mHotProductEntitys changes.
            ProductEntity entity = (ProductEntity) adapterView.getItemAtPosition(position);
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            intent.putExtra("pro_id", entity.getProductId());
            startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener onMoreProductItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes mMoreProductEntitys directly, which is the list the
            // more-products adapter was given.
            ProductEntity entity = mMoreProductEntitys.get(position);
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            intent.putExtra("pro_id", entity.getProductId());
            startActivity(intent);
        }
    };

    private void initRotationProductPager() {
        // The adapter and indicator are bound only on the first banner result. Later results just
        // notify, because the list was refilled in place.
        if (mProductPager.getAdapter() == null) {
            mProductPager.setAdapter(new RotationProductAdapter(getContext(),
                    mRotationProductEntitys));
            mProductIndicator.setViewPager(mProductPager);
            mProductIndicator.setPadding(5, 5, 10, 5);
        } else {
            mProductPager.getAdapter().notifyDataSetChanged();
        }
    }

    private void initHotProduct() {
    	// A null or empty result shows the "no hot goods" text and keeps any previous adapter.
    	if(mHotProductEntitys != null && mHotProductEntitys.size()>0){
    		 ProductAdapter hotProductAdapter = new ProductAdapter(mContext, mHotProductEntitys);
    	        mHotProductGridView.setAdapter(hotProductAdapter);
    	}else{
    		mNoHotGoods.setVisibility(View.VISIBLE);
    	}
       
    }

    private void initMoreProduct() {
        // The list is never null, so only the empty case matters; on it the tip shows the "no
        // goods" text instead of a grid.
        if (mMoreProductEntitys != null && mMoreProductEntitys.size() > 0) {
            mMoreProductAdpater = new ProductAdapter(mContext, mMoreProductEntitys);
            mMoreProductGridView.setAdapter(mMoreProductAdpater);
        } else {
            mLoadMoreTip.setText(R.string.no_goods);
            mLoadMoreTip.setVisibility(View.VISIBLE);
        }
    }

    private void addMoreProduct() {
        // Relies on the adapter built by initMoreProduct on page 1; onResult has already appended
        // the new items to its list.
        mMoreProductAdpater.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mProductPager != null) {
            // The null check covers the case where the pager field has not been looked up yet.
            mProductPager.stopAutoScroll();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mProductPager != null) {
            // Restarts the banner's auto-scroll that onStop halted.
            mProductPager.startAutoScroll();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Repeats the four requests of buinessPrepare, starting the more-products paging again
        // from page 1.
        mCurrentPage = 1;
        getRotationProduct();
        getHotProduct();
        getMoreProduct();
        getProductCatalog();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before requesting, and onResult rolls it back if the page comes
        // back empty, onError if it fails.
        mCurrentPage = mCurrentPage + 1;
        getMoreProduct();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the catalog drawer so it is shut when the fragment comes back.
        mDrawerLayout.closeDrawer(mLeftLayout);
    }

}
