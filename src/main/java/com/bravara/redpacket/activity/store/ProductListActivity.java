/*
 * Shows a paged grid of products found either by catalog id or by keyword, both read from the
 * launching intent. viewPrepareComplete resets the page to 1 and asks for the first page.
 * Scrolling to the bottom of the scroll view raises the page and asks for the next one with the
 * same request code. onResult appends each page to one shared list, which both the grid adapter
 * and the item-click handler read, and onError rolls the page back. Tapping a product opens its
 * detail screen, and the search bar opens the keyword search screen.
 */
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

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 产品列表
 * 
 */
public class ProductListActivity extends AbstractNetworkActivity<ArrayList<ProductEntity>> {

	/**
	 * 根据id搜索
	 */
	private int mCatalogId;
	
	/**
	 * 搜索类型，0:根据catalog id搜索，1:根据关键字搜索
	 */
	private int mType = 0;
	
	/**
	 * 关键字
	 */
	private String mSearchKeyword;
	
    private BorderScrollView mScrollView;
    private TextView mLoadMoreProduct;
    private TextView mNoMoreProductTip;
    private TextView mNoneSearched;
    private CustomGridView mProductGridView;
    /**
     * Taken from the left compound drawable of the load-more text once the first page with
     * products arrives. It stays null before that, and onBottom treats that null as a reason to
     * ask for no more pages.
     */
    private AnimationDrawable mLoadAnimDrawable;
    private ProductAdapter mProductAdpater;
    private ArrayList<ProductEntity> mMoreProductEntitys;
    private ImageButton mSearchBack;
    private TextView mProductsSearch;

    /**
     * Page requested most recently, counting from 1. onBottom raises it before sending the
     * request, and onError lowers it again when a later page fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
    }

    @Override
    protected void initView() {
        super.initView();
        mSearchBack = (ImageButton) findViewById(R.id.products_back);
        mProductsSearch = (TextView) findViewById(R.id.products_search);
        mScrollView = (BorderScrollView) findViewById(R.id.products_scroll);
        mProductGridView = (CustomGridView) findViewById(R.id.products_gridlist);
        mLoadMoreProduct = (TextView) findViewById(R.id.products_loading_more);
        mNoMoreProductTip = (TextView) findViewById(R.id.products_no_more);
        mNoneSearched = (TextView) findViewById(R.id.none_searched);
    }

    @Override
    protected void addEventListener() {
        mScrollView.setOnBorderListener(onBorderListener);
        mProductGridView.setOnItemClickListener(onProductItemClickListener);
        mProductsSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ProductListActivity.this, ProductSearchActivity.class);
				// With REORDER_TO_FRONT, a search screen already in the task is brought forward
				// instead of a second one being created.
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});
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

        // 取出传递的catalog id
        if (getIntent() == null) {
            logger.w("intent param is null!!!");
        } else {
        	// Missing extras fall back to 0, so an intent with no search type runs a catalog
        	// search for catalog id 0.
        	mCatalogId = getIntent().getIntExtra("catalog_id", 0);
        	mType = getIntent().getIntExtra("search_type", 0);
        	mSearchKeyword = getIntent().getStringExtra("search_keyword");
        	
        	// The search bar shows the keyword; launches from the store catalog pass an empty
        	// keyword, which leaves it blank.
        	mProductsSearch.setText(mSearchKeyword);
        	
        	// Holds every page received so far; grid positions index into it. A reload (on
        	// reconnecting) starts it again from page 1, which gives the grid a new adapter.
        	mMoreProductEntitys = new ArrayList<ProductEntity>();
        	mCurrentPage = 1;
        	mNoMoreProductTip.setVisibility(View.GONE);
        	if (mType == 0) {
        		searchByCatalog();
        	} else {
        		searchByKeyword();
        	}
        }
    }
    
    private BorderScrollView.OnBorderListener onBorderListener = new BorderScrollView.OnBorderListener() {

        @Override
        public void onTop() {

        }

        @Override
        public void onBottom() {

            // Nothing is asked for while a page is still loading, before the first page with
            // products, or once the end was reached.
            if (!mExecuteTasks.isEmpty() || mLoadAnimDrawable == null || mNoMoreProductTip.getVisibility() == View.VISIBLE) {
                return;
            }
            // Example: after a first page of 20 products, the next bottom asks for page 2 with the
            // same catalog id or keyword.
            mCurrentPage++;
            if (mLoadMoreProduct.getVisibility() != View.VISIBLE) {
                mLoadMoreProduct.setVisibility(View.VISIBLE);
            }
            mLoadAnimDrawable.start();
            if (mType == 0) {
            	searchByCatalog();
            } else if (mType == 1) {
            	searchByKeyword();
            }
        }

        @Override
        public void onCenter(int x, int y, int oldx, int oldy) {

        }
    };

    private AdapterView.OnItemClickListener onProductItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

            // Grid positions line up with this list because the adapter was built over it and each
            // page is appended to it before the grid is notified.
            ProductEntity moreEntity = mMoreProductEntitys.get(position);
            Intent detailIntent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
            detailIntent.putExtra("pro_id", moreEntity.getProductId());
            detailIntent.putExtra("pro_name", moreEntity.getProductName());
            detailIntent.putExtra("userEntity", application.getUserEntity());
            startActivity(detailIntent);
        }
    };

    /**
     * 根据分类搜索
     */
    private void searchByCatalog() {
    	// Catalog requests ask for 20 products per page, while keyword requests send no limit.
    	String param = ParamUtil.createTaskGetParam(
    			"catalog_id", "" + mCatalogId, 
    			"currentPage", "" + mCurrentPage,
    			"limit", String.valueOf(20));
        executeTaskByHttpGet(2003, mServiceConfig.getSearchProductByCatalogUrl(), param);
    }
    
    /**
     * 根据关键字搜索
     */
    private void searchByKeyword() {
    	try {
			// The keyword is URL-encoded as UTF-8 before it goes into the query. If encoding
			// throws, the exception is printed and no request is sent.
			String keyword = URLEncoder.encode(mSearchKeyword, "utf-8");
			String param = ParamUtil.createTaskGetParam("term", keyword, "currentPage", "" + mCurrentPage);
			executeTaskByHttpGet(2003, mServiceConfig.getSearchProductByKeywordUrl(), param);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
    public void onResult(ArrayList<ProductEntity> result, AbstractAsyncTask<ArrayList<ProductEntity>> target) {
        super.onResult(result, target);
        // The drawable exists only after the first non-empty page, so before then this check also
        // skips hiding the load-more view.
        if (mLoadAnimDrawable != null) {
            mLoadAnimDrawable.stop();
            mLoadMoreProduct.setVisibility(View.GONE);
        }

        ArrayList<ProductEntity> entitys = result;

        showLayoutContent();
        
        // There are three outcomes. If products arrived, they are shown. If nothing arrived and
        // nothing was shown yet, the no-results view appears. If nothing arrived after earlier
        // pages, the end-of-list tip appears, and that tip also stops onBottom from asking again.
        if (entitys.size() > 0) {
        	
        	if (mScrollView.getVisibility() != View.VISIBLE) {
        		mScrollView.setVisibility(View.VISIBLE);
        		mNoneSearched.setVisibility(View.GONE);
        	}
        	
            // Page 1 builds the adapter over the shared list and picks up the load animation,
            // while later pages only notify it. Example: 20 items, then 5 on page 2, leave 25 in
            // the list.
            if (mCurrentPage == 1) {
                mMoreProductEntitys.addAll(entitys);
                initMoreProduct();
            } else {
                mMoreProductEntitys.addAll(entitys);
                addMoreProduct();
            }
            
        } else if (entitys.size() == 0 && mMoreProductEntitys.size() == 0) {
        	
        	if (mNoneSearched.getVisibility() != View.VISIBLE) {
        		mScrollView.setVisibility(View.GONE);
        		mNoneSearched.setVisibility(View.VISIBLE);
        	}
        	
        } else if (entitys.size() == 0 && mMoreProductEntitys.size() > 0) {
            mNoMoreProductTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int code, String message,
    		AbstractAsyncTask target) {
        super.onError(code, message, target);
        
        // A later page that fails keeps the products already shown and undoes the increment from
        // onBottom, so the next bottom asks for it again. A failed first page shows the no-results
        // view.
        if (mCurrentPage > 1) {
            mCurrentPage--;
            mLoadAnimDrawable.stop();
            mLoadMoreProduct.setVisibility(View.GONE);
        } else if (mNoneSearched.getVisibility() != View.VISIBLE) {
    		mScrollView.setVisibility(View.GONE);
    		mNoneSearched.setVisibility(View.VISIBLE);
    	}
    }

    @Override
    public void onReload() {

    }

    private void initMoreProduct() {
        mLoadAnimDrawable = (AnimationDrawable) mLoadMoreProduct.getCompoundDrawables()[0];
        mProductAdpater = new ProductAdapter(this, mMoreProductEntitys);
        mProductGridView.setAdapter(mProductAdpater);
    }

    private void addMoreProduct() {
        mProductAdpater.notifyDataSetChanged();
    }
}
