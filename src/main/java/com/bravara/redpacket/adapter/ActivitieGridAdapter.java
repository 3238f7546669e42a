/*
 * Feeds a grid with one cell per entry of the caller's activity list, showing its title and an
 * image loaded through the shared ImageLoadUtil instance. getView inflates the cell layout only
 * when no recycled view is passed in, and keeps the two child views in a ViewHolder stored as the
 * view's tag so recycled cells skip the lookups. Every call then rebinds both children from the
 * entity at that position.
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
import com.bravara.redpacket.networking.entity.ActivitieEntity;
import com.galvono.plug_in.displayers.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 首页活动格子: 每个活动一张图和标题. 点击由所在页面的 OnItemClickListener 处理.
 */
public class ActivitieGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ActivitieEntity> mActivities;
    private ImageLoadUtil mLoadUtil;

    public ActivitieGridAdapter(Context context, ArrayList<ActivitieEntity> list) {
        mContext = context;
        // 持有列表引用, 页面原地刷新后 notifyDataSetChanged 即可
        mActivities = list;
        mLoadUtil = ImageLoadUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        return mActivities.size();
    }

    @Override
    public Object getItem(int position) {
        return mActivities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_activitie, parent, false);
            holder.mImage = (ImageView) convertView.findViewById(R.id.activitie_image);
            holder.mTitle = (TextView) convertView.findViewById(R.id.activitie_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivitieEntity entity = mActivities.get(position);
        holder.mTitle.setText(entity.getTitle());
        // Loaded on every bind, not just on inflate, because a recycled cell still holds the image
        // of the position it showed before.
        mLoadUtil.displayImage(entity.getImageUrl(), holder.mImage);
        return convertView;
    }

    class ViewHolder {
        private ImageView mImage;
        private TextView mTitle;
    }
}
