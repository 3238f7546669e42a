/*
 * Builds a home screen from three HTTP lists: rotating ads, an activity grid and a merchant list.
 * buinessPrepare, onReload and onRefresh each send the same three GET requests. onResult and
 * onError route each answer by task id (2 for ads, 4 for activities, 11000 for merchants) and end
 * a pull-to-refresh that is still running. Scrolling fades the title bar in and moves the ad pager
 * for a parallax effect, while pull gestures fade the bar out and back. Two seconds after setup, a
 * stored prize is read and shown in a dialog when exactly one of its two amounts is non-zero.
 */
package com.bravara.redpacket.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkFragment;
import com.bravara.redpacket.activity.location.LocationActivity;
import com.bravara.redpacket.activity.merchant.MerchantDetailActivity;
import com.bravara.redpacket.activity.packet.GrabPacketActivity;
import com.bravara.redpacket.activity.store.CatalogProductListActivity;
import com.bravara.redpacket.activity.usercenter.InviteFriendActivity;
import com.bravara.redpacket.adapter.ActivitieGridAdapter;
import com.bravara.redpacket.adapter.FunctionAdapter;
import com.bravara.redpacket.adapter.IndexRotationAdvAdapter;
import com.bravara.redpacket.adapter.MerchantAdapter;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.appdefine.FunctionEntity;
import com.bravara.redpacket.component.CustomGridView;
import com.bravara.redpacket.networking.entity.ActivitieEntity;
import com.bravara.redpacket.networking.entity.MerchantEntity;
import com.bravara.redpacket.networking.entity.RotationAdEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.utils.DialogBuild;
import com.bravara.redpacket.utils.SharedUtil;
import com.galvono.localalbum.widget.FilterImageView;
import com.galvono.plug_in.animation.ViewHelper;
import com.galvono.plug_in.displayers.DisplayUtil;
import com.galvono.plug_in.observablescrollview.ScrollUtils;
import com.galvono.plug_in.pullableview.OnPullStatusListener;
import com.galvono.plug_in.pullableview.OnRefreshListener;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.PullableScrollView;
import com.galvono.plug_in.pullableview.RefreshResult;
import com.galvono.plug_in.pullableview.RefreshState;
import com.galvono.plug_in.ui.loopviewpager.AutoLoopViewPager;
import com.galvono.plug_in.ui.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class GrabPacketFragment extends AbstractNetworkFragment 
	implements View.OnClickListener, OnRefreshListener, OnPullStatusListener {
	
	private PullToRefreshLayout mRefreshLayout;
	private PullableScrollView mScrollView;
	private AutoLoopViewPager mIndexAdPager;
	private CirclePageIndicator mIndexAdIndicator;
	private CustomGridView mainFunctionGrid;
	private CustomGridView mActivitieGrid;
	private ArrayList<MerchantEntity> mMerchantEntitys;
	private ListView mMerchantList;
	private TextView mNoMerchant;
	private TextView mainTitle;
	private FrameLayout mainTitleLayout;
	private FilterImageView mGraBImage;
	private TextView mLocationBtn;
	private ImageButton mSharedBtn;
	private ArrayList<ActivitieEntity> mActivities = new ArrayList<ActivitieEntity>();
	private ActivitieGridAdapter mActivitieAdapter;

	/**
	 * Caches the inflated layout so that repeated onCreateView calls return the same view tree
	 * instead of inflating a new one.
	 */
	private View mCacheView = null;
	/**
	 * Starts non-null and is never reassigned, so onResult refills this same list in place; the
	 * pager adapter is built with it only once.
	 */
	private ArrayList<RotationAdEntity> adEntitys = new ArrayList<RotationAdEntity>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mCacheView == null){
			mCacheView = inflater.inflate(R.layout.fragment_grabpacket, container, false);
		}
		return mCacheView;
	}
	
	@Override
	protected void initView() {
		super.initView();
		mainTitleLayout = (FrameLayout) findViewById(R.id.main_title_layout);
		mainTitle = (TextView) findViewById(R.id.main_title);
		mRefreshLayout = (PullToRefreshLayout)findViewById(R.id.layout_content);
		mScrollView = (PullableScrollView) findViewById(R.id.scroll_view_root);
		mIndexAdPager = (AutoLoopViewPager) findViewById(R.id.idx_ad_pager);
		mIndexAdIndicator = (CirclePageIndicator) findViewById(R.id.idx_ad_indicator);
		mainFunctionGrid = (CustomGridView) findViewById(R.id.main_function_grid);
		mMerchantList = (ListView) findViewById(R.id.merchant_list);
		mActivitieGrid = (CustomGridView) findViewById(R.id.activitie_grid);
		mGraBImage = (FilterImageView) findViewById(R.id.grabpacket_image);
		mNoMerchant = (TextView) findViewById(R.id.no_merchant);
		mLocationBtn = (TextView) findViewById(R.id.location_btn);
		mSharedBtn = (ImageButton) findViewById(R.id.shared);
		
		// Gives initial focus to the ad pager, which is at the top of the scroll content.
		mIndexAdPager.setFocusable(true);
		mIndexAdPager.setFocusableInTouchMode(true);
		mIndexAdPager.requestFocus();
	}

	@Override
	protected void buinessPrepare() {
		super.buinessPrepare();
		inflateAdvViewPager();
		inflateActivitieGrid();
		inflateMerchantPager();
		
		FunctionAdapter functionAdapter = new FunctionAdapter(getActivity());
		mainFunctionGrid.setAdapter(functionAdapter);
		// Posts showPrize on the refresh layout to run on the UI thread 2000 ms after the three
		// requests are sent.
		mRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showPrize();
			}
		}, 2000L);
	}

	@Override
	protected void addViewEventListener() {
		super.addViewEventListener();
		mGraBImage.setOnClickListener(this);
		mLocationBtn.setOnClickListener(this);
		mSharedBtn.setOnClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnPullStatusListener(this);
		mActivitieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mActivities, the list the grid adapter was built with, so
				// the tapped cell and the entity match.
				ActivitieEntity entity = mActivities.get(position);
				Intent intent = new Intent(mContext, CatalogProductListActivity.class);
				intent.putExtra("catalog_id", entity.getCateId());
				intent.putExtra("title", entity.getTitle());
				startActivity(intent);
			}
		});
		mainFunctionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past FUNCATION_LIST are ignored. The merchant-partner entry scrolls to
				// the bottom instead of opening a screen, and entries without an activity class do
				// nothing.
				if(position < DataConstants.FUNCATION_LIST.size()){
					FunctionEntity functionEntity = DataConstants.FUNCATION_LIST.get(position);
					if(functionEntity.getFunctionName() == R.string.merchant_partner){
						mScrollView.fullScroll(View.FOCUS_DOWN);
					}else if(functionEntity.getActivityClass() != null){
						Intent detailIntent = new Intent(mContext, functionEntity.getActivityClass());
						startActivity(detailIntent);
					}
				}
			}
		});
		mMerchantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mMerchantEntitys is the list last given to MerchantAdapter, so the position
				// picks the merchant shown in that row.
				Intent intent = new Intent(mContext, MerchantDetailActivity.class);
				intent.putExtra("merchantId", 
						mMerchantEntitys.get(position).getId());
				startActivity(intent);
			}
		});
		mScrollView.setOnScrollChangeListener(new PullableScrollView.OnScrollChangeListener() {
			@Override
			public void onScroll(int scrollX, int scrollY, int oldx, int oldy) {
				if(scrollY >= 0){
					// Parallax height is the pager height minus the title bar height. For example,
					// 400 minus 100 gives 300; scrollY 150 gives alpha 0.5, and scrollY 450 or
					// more caps alpha at 1.
					int mParallaxHeight = mIndexAdPager.getMeasuredHeight() - mainTitleLayout.getMeasuredHeight();
					int baseColor = getResources().getColor(R.color.theme_color);
			        float alpha = Math.min(1, (float)scrollY / mParallaxHeight);
			        mainTitleLayout.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
			        // Integer halving moves the pager down by half the scroll distance, so it
			        // drifts up at half speed.
			        ViewHelper.setTranslationY(mIndexAdPager, scrollY / 2);
			        // The title and button selected states flip only when alpha crosses 0.5. At
			        // exactly 0.5 neither branch runs, so the current state is kept.
			        if(alpha > 0.5 && mainTitle.getVisibility() == View.GONE){
			        	mainTitle.setVisibility(View.VISIBLE);
			        	mLocationBtn.setSelected(true);
			        	mSharedBtn.setSelected(true);
			        }else if(alpha < 0.5 && mainTitle.getVisibility() == View.VISIBLE){
			        	mainTitle.setVisibility(View.GONE);
			        	mLocationBtn.setSelected(false);
			        	mSharedBtn.setSelected(false);
			        }
			        // Squaring makes the title fade in more slowly than the bar; at alpha 0.5 the
			        // title is at 0.25.
			        mainTitle.setAlpha(alpha*alpha);
				}
			}
		});
	}
	
	private void inflateAdvViewPager() {
		logger.i("call inflateAdvViewPager");
		// Task id 2 is the key onResult uses to recognise the ad answer; the query string is
		// empty.
		executeTaskByHttpGet(2, mServiceConfig.getRotationAdvsUrl(), "");
	}

	private void inflateActivitieGrid() {
		logger.i("call inflateActivitieGrid");
		// Task id 4 marks the activity-grid answer; no query is passed.
		executeTaskByHttpGet(4, mServiceConfig.getActivitieUrl(), null);
	}
	
	private void inflateMerchantPager(){
		// Task id 11000 marks the merchant answer; "limit=6" is sent as the query.
		executeTaskByHttpGet(11000, mServiceConfig.getMerchantUrl(), "limit=6");
	}
	
	@Override
	public void onResult(Object result, AbstractAsyncTask target) {
		super.onResult(result, target);
		// Any answer, whatever its task, switches the fragment from its loading state to the
		// content layout.
		showLayoutContent();
		if(2 == target.getId()){
			logger.i("get rotation advs result!!!");
			// adEntitys is initialised non-null, so the normal path is the else branch: clear and
			// copy the new entries in.
			if(adEntitys == null){
				adEntitys = (ArrayList<RotationAdEntity>) result;
			}else{
				adEntitys.clear();
				for(RotationAdEntity entity : (ArrayList<RotationAdEntity>) result){
					adEntitys.add(entity);
				}
			}
			// The first ad result creates the adapter and binds the indicator to the pager. Later
			// results only notify the existing adapter, which sees the refilled list.
			if(mIndexAdPager.getAdapter() == null){
				mIndexAdPager.setAdapter(new IndexRotationAdvAdapter(getContext(), adEntitys));
				mIndexAdIndicator.setViewPager(mIndexAdPager);
				mIndexAdIndicator.setPadding(5, 5, 10, 5);
			}else{
				mIndexAdPager.getAdapter().notifyDataSetChanged();
			}
		}else if(4 == target.getId()){
			ArrayList<ActivitieEntity> entities = (ArrayList<ActivitieEntity>) result;
			// A null or empty answer hides the whole grid instead of showing an empty one.
			if(entities != null && entities.size() > 0){
				mActivitieGrid.setVisibility(View.VISIBLE);
				mActivities.clear();
				mActivities.addAll(entities);
				// As with the ads, the adapter is created once over mActivities, and later answers
				// refill that list and notify.
				if(mActivitieAdapter == null){
					mActivitieAdapter = new ActivitieGridAdapter(mContext, mActivities);
					mActivitieGrid.setAdapter(mActivitieAdapter);
				}else{
					mActivitieAdapter.notifyDataSetChanged();
				}
			}else{
				mActivitieGrid.setVisibility(View.GONE);
			}
		}else if(11000 == target.getId()){
			mMerchantEntitys = (ArrayList<MerchantEntity>) result;
			if(mMerchantEntitys != null && mMerchantEntitys.size() > 0){
				mMerchantList.setVisibility(View.VISIBLE);
				mNoMerchant.setVisibility(View.GONE);
				// A new adapter is built on every merchant answer because mMerchantEntitys is
				// replaced rather than refilled. DisplayUtil then adjusts the list height.
				MerchantAdapter mAdapter = new MerchantAdapter(mContext, mMerchantEntitys);
				mMerchantList.setAdapter(mAdapter);
				DisplayUtil.fixListViewHeight(mMerchantList);
			}else{
				mMerchantList.setVisibility(View.GONE);
				mNoMerchant.setVisibility(View.VISIBLE);
			}
		}
		// The first of the three answers (result or error) to arrive ends the refresh indicator.
		if(mRefreshLayout.getState() == RefreshState.REFRESHING){
			mRefreshLayout.refreshFinish(RefreshResult.SUCCEED);
		}
	}

	@Override
	public void onError(int code, String message, AbstractAsyncTask target) {
		super.onError(code, message, target);
		// A failed ad request changes nothing here. A failed activity request hides the grid, and
		// a failed merchant request shows the no-merchant text.
		if(target.getId() == 4){
			mActivitieGrid.setVisibility(View.GONE);
		}else if(11000 == target.getId()){
			mMerchantList.setVisibility(View.GONE);
			mNoMerchant.setVisibility(View.VISIBLE);
		}
		// Ends a running refresh as FAIL; onResult ends it as SUCCEED.
		if(mRefreshLayout.getState() == RefreshState.REFRESHING){
			mRefreshLayout.refreshFinish(RefreshResult.FAIL);
		}
	}

	@Override
	public void onClick(View view) {
		if(view == mGraBImage){
			startActivity(GrabPacketActivity.class);
		}else if(view == mLocationBtn){
			Intent intent = new Intent(mContext, LocationActivity.class);
			// Request code 0 is the one onActivityResult checks for the chosen location.
			startActivityForResult(intent, 0);
		}else if(view == mSharedBtn){
			startActivity(InviteFriendActivity.class);
		}
	}
	
	private void startActivity(Class<?> cls){
		startActivity(new Intent(mContext, cls));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The button text changes only for result code 1 with a non-empty "select_location" extra;
		// any other outcome keeps the current text.
		if(requestCode == 0){
			if(resultCode == 1){
				if(data != null){
					String locationName = data.getStringExtra("select_location");
					if(locationName != null && !locationName.equals("")){
						mLocationBtn.setText(locationName);
					}
				}
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Auto-scroll is stopped while the fragment is not visible and restarted in onResume.
		if(mIndexAdPager != null){
			mIndexAdPager.stopAutoScroll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mIndexAdPager != null){
			mIndexAdPager.startAutoScroll();
		}
	}

	@Override
	public void onReload() {
		// Unlike onRefresh, a reload shows the fragment's loading state first, since no pull
		// indicator is active.
		showLoading();
		inflateAdvViewPager();
		inflateActivitieGrid();
		inflateMerchantPager();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		inflateAdvViewPager();
		inflateActivitieGrid();
		inflateMerchantPager();
	}
	@Override
	public void onPull(PullToRefreshLayout layout) {
		// Fades the title bar out over 500 ms while pulling; onNormal fades it back in.
		mainTitleLayout.setAnimation(alphaAnimation(1, 0));
	}

	@Override
	public void onNormal(PullToRefreshLayout layout) {
		mainTitleLayout.setAnimation(alphaAnimation(0, 1));
	}
	
	private void showPrize(){
		Map<String,String> prizeMap = new SharedUtil(getActivity()).prize();
		// Reads the stored "mb" and "cash" strings as numbers. A dialog appears only when exactly
		// one is non-zero: cash uses dialog type 0 and mb uses type 1. If both are zero or both
		// are non-zero, nothing is shown.
		int mb = Integer.parseInt(prizeMap.get("mb"));
		float cash = Float.parseFloat(prizeMap.get("cash"));
		logger.i("mb = "+mb+"  cash = "+cash);
		if(cash != 0 && mb == 0){
			DialogBuild.getBuild().createPrsentDialog(getActivity(), String.valueOf(cash), 
					0, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clicking the dialog clears the stored prize.
							new SharedUtil(getActivity()).removePrize();
						}
					}).show();
		}else if(mb != 0 && cash == 0){
			DialogBuild.getBuild().createPrsentDialog(getActivity(), String.valueOf(mb), 
					1, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new SharedUtil(getActivity()).removePrize();
						}
					}).show();
		}
	}
	
	private AlphaAnimation alphaAnimation(float fromAlpha, float toAlpha){
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(500);
		// fillAfter keeps the end alpha after the animation finishes, so the bar stays faded out
		// until onNormal runs.
		animation.setFillAfter(true);
		return animation;
	}
}
