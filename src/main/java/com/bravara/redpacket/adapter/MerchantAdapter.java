/*
 * Lists merchants, one row each with a name, a description and a picture loaded by URL. getView
 * inflates a row once, caches its three child views in ViewHolder through the view tag, and on
 * every bind fills them from the merchant at that position. The list passed in is held by
 * reference, so changes to it appear after the adapter is refreshed.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.networking.entity.MerchantEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.util.ArrayList;

public class MerchantAdapter extends BaseAdapter {
    private ArrayList<MerchantEntity> mMerchants;
    private Context mContext;
    private ImageLoadUtil mLoadUtil;

    /**
     * The list must not be null, since getCount reads its size directly.
     */
    public MerchantAdapter(Context context, ArrayList<MerchantEntity> merchants) {
        mContext = context;
        mMerchants = merchants;
        mLoadUtil = ImageLoadUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        return mMerchants.size();
    }

    @Override
    public Object getItem(int position) {
        return mMerchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // When no view can be reused, the layout is inflated without attaching, because the list
        // attaches the returned row itself.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_merchant,
                    parent, false);
            holder.mName = (TextView) view.findViewById(R.id.merchant_name);
            holder.mPic = (ImageView) view.findViewById(R.id.merchant_pic);
            holder.mDes = (TextView) view.findViewById(R.id.merchant_des);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MerchantEntity entity = mMerchants.get(position);
        holder.mName.setText(entity.getName());
        holder.mDes.setText(entity.getDes());
        // The picture is requested again on every bind, so a reused row is pointed at this
        // merchant's image URL.
        mLoadUtil.loadImageUrl(entity.getImgurl(), holder.mPic, 96, 72);
        return view;
    }

    class ViewHolder {
        private TextView mName;
        private ImageView mPic;
        private TextView mDes;
    }
}
