/*
 * Supplies one ViewPager page per product in the caller's list: each page is an inflated ImageView
 * showing the product image that opens ProductDetailActivity with the product id when tapped. The
 * returned ImageView is both the attached child and the page key, and POSITION_NONE from
 * getItemPosition forces all pages to be rebuilt on every notifyDataSetChanged. The list must be
 * non-null, since getCount reads its size unchecked.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.store.ProductDetailActivity;
import com.bravara.redpacket.networking.entity.RotationProductEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 商城轮播商品: 每页一张商品图, 点击打开商品详情.
 */
public class RotationProductAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<RotationProductEntity> mProducts;
    private ImageLoadUtil mLoadUtil;

    public RotationProductAdapter(Context context, ArrayList<RotationProductEntity> products) {
        mContext = context;
        // 持有列表引用, 页面原地刷新后 notifyDataSetChanged 即可
        mProducts = products;
        mLoadUtil = ImageLoadUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // 刷新时重建所有页, 否则旧图片不会换掉
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the click listener below keeps the entity this page was built for, whatever the
        // list holds later.
        final RotationProductEntity entity = mProducts.get(position);
        ImageView image = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.adapter_rotation_image, container, false);
        mLoadUtil.displayImage(entity.getImageUrl(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // Extras are looked up by key string, so the detail activity must read the id
                // under pro_id.
                intent.putExtra("pro_id", entity.getProductId());
                mContext.startActivity(intent);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
