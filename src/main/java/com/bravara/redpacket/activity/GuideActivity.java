/*
 * Shows a swipeable guide built from each file listed under the assets "guides" folder.
 * viewPrepareComplete first decodes every file into an ImageView with a matching ImageButton, then
 * gives the image list to the ViewPager adapter. On each page change, only the button at the
 * selected index is marked selected. Both lists are cleared in onDestroy.
 */
package com.bravara.redpacket.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.adapter.GuideViewPagerAdapter;
import com.bravara.redpacket.utils.Logger;

import java.io.InputStream;
import java.util.ArrayList;

public class GuideActivity extends AbstractActivity {
	private static final Logger logger = Logger.getLogger();
	private ArrayList<ImageView> mGuideImages = new ArrayList<ImageView>();
	private ArrayList<ImageButton> mGroupSelector = new ArrayList<ImageButton>();
	private ViewPager mGuidePager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}

	@Override
	protected void initView() {
		mGuidePager = (ViewPager) findViewById(R.id.guide_pager);
	}

	@Override
	protected void addEventListener() {
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		showGuideImage();
		setGuideViewPager();
	}
	
	private void showGuideImage(){
		// If listing the folder fails, list_guide stays null; no pages are built and the pager
		// gets an adapter over an empty list.
		String[] list_guide = null;
		AssetManager manager = getAssets();
		
		try {
			list_guide = manager.list("guides");
		} catch (Exception e) {
			logger.e("get assets/guides/ images error. " + e.getMessage());
		}
		
		if(list_guide != null){
			String temp = "";
			InputStream inputStream = null;
			Bitmap bitmap = null;
			// One try surrounds the whole loop, so an error on one file stops the loop and keeps
			// only the images decoded before it. An image and its button are added together, so
			// the two lists stay paired by index.
			try {
				for(int i=0; i<list_guide.length; i++){
					temp = "guides/" + list_guide[i];
					inputStream = manager.open(temp);
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					ImageView imageView = getGruideImage();
					imageView.setImageBitmap(bitmap);
					mGuideImages.add(imageView);
					mGroupSelector.add(getGuideSelector());
				}
			} catch (Exception e) {
				logger.e("read guide image error : " + e.getMessage());
			}
		}
	}
	
	private void setGuideViewPager(){
		GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(mGuideImages);
		mGuidePager.setAdapter(adapter);
		mGuidePager.setCurrentItem(0);
		mGuidePager.setOnPageChangeListener(mChangeListener);
	}

	private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			logger.i("guide select index : " + position);
			// With no buttons built, there is nothing to mark, so page changes are only logged.
			if (mGroupSelector.size() == 0) {
				logger.e("please create Group selector button");
				return;
			}
			for (int i = 0; i < mGroupSelector.size(); i++) {
				if (position == i) {
					mGroupSelector.get(i).setSelected(true);
				} else {
					mGroupSelector.get(i).setSelected(false);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	private ImageView getGruideImage(){
		// Views are created with the application context, not the activity.
		ImageView imageView = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(params);
		return imageView;
	}
	
	private ImageButton getGuideSelector(){
		ImageButton imgBtn = new ImageButton(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imgBtn.setLayoutParams(params);
		return imgBtn;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the page views and buttons once the activity is destroyed.
		mGuideImages.clear();
		mGroupSelector.clear();
	}
}
