/*
 * Shows a read-only list of delivery addresses to pick from. Each row shows the receiver, phone
 * and full address, with no controls. Row ids are address ids, so an item click listener receives
 * the chosen address id directly as its id argument.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.networking.entity.ReceiveAddrEntity;

import java.util.ArrayList;

public class ReceiveAddrSelectAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<ReceiveAddrEntity> mEntitys;

    public ReceiveAddrSelectAdapter(Context context, ArrayList<ReceiveAddrEntity> entitys) {
        mContext = context;
        mEntitys = entitys;
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no null check here, unlike in the catalog adapter.
        return mEntitys.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mEntitys.get(position).getId();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row inflates the layout and looks up its three text views. A recycled row
        // reads its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_receive_addr_select,
                    parent,false);
            holder = new ViewHolder();
            holder.mReceiverName = (TextView)convertView.findViewById(R.id.adapter_receive_name);
            holder.mReceivePhone = (TextView)convertView.findViewById(R.id.adapter_receive_phone);
            holder.mReceiveAddress = (TextView)convertView.findViewById(R.id.adapter_receive_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReceiveAddrEntity entity = mEntitys.get(position);
        holder.mReceiverName.setText(entity.getReceiverName());
        holder.mReceivePhone.setText(entity.getPhone());
        // The four address parts are concatenated with no separator, in the same order as in the
        // address management list.
        holder.mReceiveAddress.setText(entity.getProvince() + entity.getCity() +
                entity.getCounty() + entity.getAddress());

        return convertView;
    }

    /**
     * Created once per inflated row and stored in the view's tag.
     */
    private class ViewHolder {
        private TextView mReceiverName;
        private TextView mReceivePhone;
        private TextView mReceiveAddress;
    }
}
