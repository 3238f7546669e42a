/*
 * Shows one ViewPager page per image URL in a fixed array, each an inflated ImageView filled by
 * the shared image loader; a null array yields no pages. There is no click handling, and since
 * getItemPosition is not overridden, the PagerAdapter default keeps existing pages as they are on
 * notifyDataSetChanged.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravara.redpacket.R;
import com.galvono.plug_in.displayers.ImageLoadUtil;

/**
 * 广告红包和商品详情的图片轮播, 每页一张图.
 */
public class RotationAdvDetailAdapter extends PagerAdapter {
    private Context mContext;
    private String[] mImageUrls;
    private ImageLoadUtil mLoadUtil;

    public RotationAdvDetailAdapter(Context context, String[] imageUrls) {
        mContext = context;
        mImageUrls = imageUrls;
        mLoadUtil = ImageLoadUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        // 没有图片时没有页
        return mImageUrls != null ? mImageUrls.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.adapter_rotation_image, container, false);
        // position is always below getCount, so the array is non-null here.
        mLoadUtil.displayImage(mImageUrls[position], image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
