/*
 * Lists cumulative sign-in days as rows with a day number, a heading built from that number, the
 * reward in 米币 and a signed or unsigned label. The day number comes from the row position, not the
 * entity, so the list order must follow the days. Only signed rows are enabled.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.networking.entity.SigninRewardEntity;

import java.util.ArrayList;

public class SigninRewardAdapter extends BaseAdapter {
    private ArrayList<SigninRewardEntity> entitys;
    private Context mContext;

    public SigninRewardAdapter(Context context, ArrayList<SigninRewardEntity> entitys) {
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
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_signin_reward, parent, false);
            holder = new ViewHolder();
            holder.mDotView = convertView.findViewById(R.id.sign_dotview);
            holder.mLineView = convertView.findViewById(R.id.sign_line);
            holder.mCountTv = (TextView) convertView.findViewById(R.id.sign_count);
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.sign_title);
            holder.mRewardTv = (TextView) convertView.findViewById(R.id.sign_reward);
            holder.mIsSignTv = (TextView) convertView.findViewById(R.id.is_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SigninRewardEntity entity = entitys.get(i);
        // Position 0 becomes day 1, giving the count "1" and the title "累计签到1天".
        holder.mCountTv.setText(String.valueOf(i+1));
        holder.mTitleTv.setText("累计签到" + (i+1) + "天");
        holder.mRewardTv.setText("+" + entity.getMib() + "米币");
        // Only getIsSign() == 1 counts as signed; any other value shows "未签到".
        holder.mIsSignTv.setText(entity.getIsSign() == 1 ? "已签到" : "未签到");
        // The dot and line are selected for unsigned days, the inverse of the label test, so a
        // signed day leaves both unselected.
        holder.mDotView.setSelected(entity.getIsSign() != 1);
        holder.mLineView.setSelected(entity.getIsSign() != 1);

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        SigninRewardEntity entity = entitys.get(position);
        // Matches the label rule: rows are enabled only where getIsSign() is 1, which is why
        // areAllItemsEnabled returns false.
        return entity.getIsSign() == 1;
    }

    private class ViewHolder {
        private View mDotView;
        private View mLineView;
        private TextView mCountTv;
        private TextView mTitleTv;
        private TextView mRewardTv;
        private TextView mIsSignTv;
    }
}
