/*
 * Loads the store's product catalogs once the views are ready and lists them. Tapping a catalog
 * opens the product list as a catalog search for that catalog's id. A null or empty answer shows
 * an alert instead of the list, and the reload hook shows the loading view and asks again.
 */
package com.bravara.redpacket.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.ProductCatalogAdapter;
import com.bravara.redpacket.networking.entity.ProductCatalogEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;

import java.util.ArrayList;

/**
 * 商城产品目录
 * 
 */
public class StoreCatalogActivity extends AbstractNetworkActivity {
	
	private ImageButton mBack;
	private ListView mCatalogList;
	private ArrayList<ProductCatalogEntity> mProductCatalogEntitys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_catalog);
	}

	@Override
	protected void initView() {
		super.initView();
		mCatalogList = (ListView) findViewById(R.id.layout_content);
		mBack = (ImageButton) findViewById(R.id.product_catalog_back);
	}

	@Override
	protected void addEventListener() {
		mCatalogList.setOnItemClickListener(mCatalogClickListener);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StoreCatalogActivity.this.finish();
			}
		});
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		getProductCatalog();
	}

	private void getProductCatalog() {
		executeTask(2001, mServiceConfig
				.getProductCatalogUrl(), "get", "http", false,
				null);
	}
	
	private AdapterView.OnItemClickListener mCatalogClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(StoreCatalogActivity.this, ProductListActivity.class);
			// The position indexes the list kept from the last result, which the adapter was built
			// from. Search type 0 with an empty keyword makes the product list search by this id
			// and leaves its search bar blank.
			intent.putExtra("catalog_id", mProductCatalogEntitys.get(position).getCatalogId());
			intent.putExtra("search_type", 0);
			intent.putExtra("search_keyword", "");
			startActivity(intent);
		}
	};
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result, AbstractAsyncTask target) {

		super.onResult(result, target);

		// Kept in a field because the click listener reads catalogs from it by position.
		mProductCatalogEntitys = (ArrayList<ProductCatalogEntity>) result;

		if (mProductCatalogEntitys != null
				&& mProductCatalogEntitys.size() > 0) {

			// The content layout is shown only when there is at least one catalog to list;
			// otherwise the alert takes its place.
			showLayoutContent();

			ProductCatalogAdapter adapter = new ProductCatalogAdapter(
					StoreCatalogActivity.this, mProductCatalogEntitys);
			mCatalogList.setAdapter(adapter);
			
		} else {
			showAlert(R.mipmap.ic_error_staff_pick_more,
					R.string.no_catalog);
		}
	}

	@Override
	public void onError(int code, String message, AbstractAsyncTask target) {

		super.onError(code, message, target);
	}

	@Override
	public void onReload() {
		// Shows the loading state first, then repeats the same request, whose answer comes back
		// through onResult again.
		showLoading();
		getProductCatalog();
	}
}
