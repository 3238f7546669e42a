/*
 * Supplies one ViewPager page per rotation ad: instantiateItem inflates an ImageView, loads the
 * ad's image path into it, adds it to the container and returns the view itself as the page key,
 * which isViewFromObject and destroyItem rely on. A click opens BrowserActivity with the ad's name
 * and link, unless the link is empty. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged makes the pager destroy and rebuild all live pages from the current list.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.BrowserActivity;
import com.bravara.redpacket.networking.entity.RotationAdEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 首页轮播广告: 每页一张广告图, 点击在应用内浏览器打开广告链接.
 */
public class IndexRotationAdvAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<RotationAdEntity> mAds;
    private ImageLoadUtil mLoadUtil;

    public IndexRotationAdvAdapter(Context context, ArrayList<RotationAdEntity> ads) {
        mContext = context;
        // 持有列表引用, 页面原地刷新后 notifyDataSetChanged 即可
        mAds = ads;
        mLoadUtil = ImageLoadUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        return mAds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView returned by instantiateItem, so identity is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // 刷新时重建所有页, 否则旧图片不会换掉
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RotationAdEntity entity = mAds.get(position);
        ImageView image = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.adapter_rotation_image, container, false);
        mLoadUtil.displayImage(entity.getPath(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有链接的广告只展示
                if (TextUtils.isEmpty(entity.getLink())) {
                    return;
                }
                Intent intent = new Intent(mContext, BrowserActivity.class);
                // Extras are looked up by key string, so the receiving activity must read these
                // exact names.
                intent.putExtra("adv_name", entity.getAdname());
                intent.putExtra("adv_link", entity.getLink());
                mContext.startActivity(intent);
            }
        });
        // A PagerAdapter must attach the page itself here; the pager does not add the returned
        // object.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
