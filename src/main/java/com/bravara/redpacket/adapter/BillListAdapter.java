/*
 * Binds a list of BillEntity records to rows of the adapter_wallet_bill layout. getView reuses
 * recycled rows through a ViewHolder kept in each row's tag, then fills them in: the icon and
 * title come from DataConstants by the record's type, and the subtitle, amount and formatted time
 * come from the record itself. Only records of type 15 are clickable. isEnabled and the arrow and
 * enabled state set in getView both test that value, so they must be changed together. The list is
 * held by reference from the constructor and indexed directly by every lookup.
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
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.networking.entity.BillEntity;
import com.galvono.plug_in.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 自定义账单记录列表项的适配器
 */
@SuppressWarnings("ALL")
public class BillListAdapter extends BaseAdapter {
    /**
     * The caller's list, stored as given. getCount, getItem, isEnabled and getView all read it by
     * position, so it must be non-null before the list view asks for rows.
     */
    private ArrayList<BillEntity> entitys = null;
    private Context mContext = null;

    public BillListAdapter(Context mContext, ArrayList<BillEntity> entities) {
        this.mContext = mContext;
        this.entitys = entities;
    }

    @Override
    public int getCount() {
        return entitys.size();
    }

    @Override
    public Object getItem(int position) {
        return entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false tells the list view that some rows may be disabled, so it asks isEnabled
        // for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        BillEntity billEntity = entitys.get(position);
        // The double negative reduces to type == 15: a type-15 record gives true and a type-3
        // record gives false, so only type-15 rows respond to selection.
        return !(billEntity.getType() != 15);//类型为15时才能点击

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // With no row to recycle, the layout is inflated with attachToRoot false so the list view
        // adds it itself. The child views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_wallet_bill,
                    parent, false);
            mHolder = new ViewHolder();

            mHolder.mConvertView = convertView.findViewById(R.id.bill_convert);
            mHolder.mIcon = (ImageView) convertView.findViewById(R.id.bill_icon);
            mHolder.mTitle = (TextView) convertView.findViewById(R.id.bill_title);
            mHolder.mMoney = (TextView) convertView.findViewById(R.id.bill_money);
            mHolder.mDatetime = (TextView) convertView.findViewById(R.id.bill_datetime);
            mHolder.mSubtitle = (TextView) convertView.findViewById(R.id.bill_subtitle);
            mHolder.mGoIv = (ImageView) convertView.findViewById(R.id.bill_goIv);
            convertView.setTag(mHolder);
        } else {
            // A recycled row reuses the views cached on creation instead of searching the
            // hierarchy again.
            mHolder = (ViewHolder) convertView.getTag();
        }

        //数据的装配
        BillEntity entity = entitys.get(position);
        mHolder.mIcon.setImageResource(DataConstants.getConstants().walletTypeIcon(
                entity.getType()));
        mHolder.mTitle.setText(DataConstants.getConstants().walletTypeTitle(
                entity.getType()));
        mHolder.mSubtitle.setText(entity.getSubTitle());
        mHolder.mMoney.setText(String.valueOf(entity.getMoney()));
        // The stored text is parsed with this exact pattern, and its epoch milliseconds are passed
        // as a string to timeToString for display.
        Date date = StringUtils.toDate(entity.getDatetime(), "yyyy-MM-dd HH:mm:ss");
        mHolder.mDatetime.setText(StringUtils.timeToString(String.valueOf(
                date.getTime())));
        // Both branches set visibility and enabled state because a recycled row keeps whatever the
        // previous item left. INVISIBLE, unlike GONE, keeps the arrow's space so row widths stay
        // aligned.
        if(entity.getType()== 15){//类型为15时，显示跳转箭头并可点击
            mHolder.mGoIv.setVisibility(View.VISIBLE);
            mHolder.mConvertView.setEnabled(true);
        }else{
            mHolder.mGoIv.setVisibility(View.INVISIBLE);
            mHolder.mConvertView.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Holds one row's child views, found once and attached to the row with setTag.
     */
    private class ViewHolder {
        private View mConvertView;
        private ImageView mIcon;
        private TextView mTitle;
        private TextView mSubtitle;
        private TextView mMoney;
        private TextView mDatetime;
        private ImageView mGoIv;
    }
}
