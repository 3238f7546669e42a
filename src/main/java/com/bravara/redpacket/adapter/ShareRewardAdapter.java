/*
 * Binds share tasks to list rows showing an icon chosen by type, the title, the reward with a plus
 * sign and a status text. getView tags each row's inner layout with its entity, so the click
 * listener hands that entity, as an Object, to the OnItemClickListener. isEnabled and
 * areAllItemsEnabled leave only rows whose completeStatus is 1 enabled.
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
import com.bravara.redpacket.networking.entity.ShareRewardEntity;

import java.util.ArrayList;

public class ShareRewardAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ShareRewardEntity> entitys;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener l){
        onItemClickListener = l;
    }

    /**
     * The list is kept by reference, not copied, and must be non-null since getCount reads its
     * size.
     */
    public ShareRewardAdapter(Context context, ArrayList<ShareRewardEntity> entitys) {
        mContext = context;
        this.entitys = entitys;
    }

    @Override
    public int getCount() {
        return entitys.size();
    }

    @Override
    public Object getItem(int i) {
        return entitys.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_share_reward, parent, false);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.layout);
            holder.mIconIv = (ImageView) convertView.findViewById(R.id.share_icon);
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.share_title);
            holder.mRewardTv = (TextView) convertView.findViewById(R.id.share_reward);
            holder.mStatusTv = (TextView) convertView.findViewById(R.id.share_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShareRewardEntity entity = entitys.get(i);
        // The tag is reset on every bind, so a recycled row always reports the entity it currently
        // shows.
        holder.layout.setTag(entity);

        // This listener sits on the inner layout and fires whatever isEnabled returns for the row.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    onItemClickListener.onClick(view.getTag());
                }
            }
        });
        holder.mIconIv.setImageResource(IconResource(entity.getType()));
        holder.mTitleTv.setText(entity.getTitle());
        // A reward of 5, for example, shows as "+5".
        holder.mRewardTv.setText("+" + entity.getReward());
        holder.mStatusTv.setText(status(entity));

        return convertView;
    }

    //根据不同的类型显示不同的icon
    private static final int MOMENT_TIMELINE = 23;
    private static final int MOMENT_WECHAT = 22;
    private static final int MOMENT_QQ_ZONE = 6;
    /**
     * Types 6, 22 and 23 pick their own icons; any other type falls back to ic_share_qq.
     */
    private int IconResource(int type){
        int iconRes = R.mipmap.ic_share_qq;
        switch (type){
            case MOMENT_QQ_ZONE:
                iconRes = R.mipmap.ic_share_qzone;
                break;
            case MOMENT_WECHAT:
                iconRes = R.mipmap.ic_share_wx;
                break;
            case MOMENT_TIMELINE:
                iconRes = R.mipmap.ic_share_timeline;
                break;
        }
        return iconRes;
    }

    //显示不同的领取状态
    private String status(ShareRewardEntity entity){
        // A completeStatus of 1 takes precedence and shows "已领取". Otherwise a task count of 1 or
        // less shows "未领取", and a larger count shows progress: completeCount 2 with taskCount 5
        // gives "2/5".
        String statu ;
        if (entity.getCompleteStatus() == 1){
            statu = "已领取";
        }else if (entity.getTaskCount()<=1){
            statu = "未领取";
        }else {
            statu = entity.getCompleteCount() + "/" + entity.getTaskCount();
        }
        return statu;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Must be false because isEnabled differs per row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        ShareRewardEntity entity = entitys.get(position);
        // Only completed rows are enabled, so incomplete ones do not take the list's own item
        // clicks.
        return entity.getCompleteStatus() == 1;
    }

    private class ViewHolder {
        private ImageView mIconIv;
        private TextView mTitleTv;
        private TextView mRewardTv;
        private TextView mStatusTv;
        private View layout;
    }

    public interface OnItemClickListener{
        void onClick(Object obj);
    }
}
