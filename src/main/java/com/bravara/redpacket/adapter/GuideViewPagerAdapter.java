/*
 * Serves a fixed list of prebuilt ImageViews as pager pages. Each page's view is its own key,
 * added to the pager when created and removed when destroyed. A null list gives zero pages.
 */
package com.bravara.redpacket.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class GuideViewPagerAdapter extends PagerAdapter {
    private ArrayList<ImageView> mGuides;

    public GuideViewPagerAdapter(ArrayList<ImageView> guides){
        mGuides = guides;
    }

    @Override
    public int getCount() {
        return mGuides != null ? mGuides.size() : 0;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager)container).removeView(mGuides.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view== object;
    }

    /**
     * A view can have only one parent, so a page must be removed in destroyItem before the pager
     * can add it again here.
     */
    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager)container).addView(mGuides.get(position), 0);
        return mGuides.get(position);
    }
}
