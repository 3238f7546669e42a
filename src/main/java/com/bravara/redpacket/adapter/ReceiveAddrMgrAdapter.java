/*
 * Lists saved delivery addresses, with controls to make one the default or delete it. getView
 * stores each address id in the tags of the row's checkbox and delete view and registers the
 * adapter itself as their click listener. onClick reads the id back and reports it through
 * OnAddrMgrListener; deletes go through a confirmation dialog first. The listener is set
 * separately and may be absent. Without it, a checkbox click only logs and a confirmed delete does
 * nothing.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.networking.entity.ReceiveAddrEntity;
import com.bravara.redpacket.utils.Logger;
import com.galvono.plug_in.dialog.AlertDialog;

import java.util.ArrayList;

public class ReceiveAddrMgrAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    private ArrayList<ReceiveAddrEntity> mEntitys;

    /**
     * May stay null; every call through it is null-checked first.
     */
    private OnAddrMgrListener onAddrMgrListener;
    /**
     * Both callbacks receive the address id, not the row position.
     */
    public interface OnAddrMgrListener{
        void onDefaultSetAddr(int addrId);
        void onDeleteAddr(int addrId);
    }

    public ReceiveAddrMgrAdapter(Context context, ArrayList<ReceiveAddrEntity> entitys) {
        mContext = context;
        mEntitys = entitys;
    }

    @Override
    public int getCount() {
        return mEntitys.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the address id.
        return mEntitys.get(position).getId();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_receive_addr_mgr,
                    parent,false);
            holder = new ViewHolder();
            holder.mReceiverName = (TextView)convertView.findViewById(R.id.adapter_receive_name);
            holder.mReceivePhone = (TextView)convertView.findViewById(R.id.adapter_receive_phone);
            holder.mReceiveAddress = (TextView)convertView.findViewById(R.id.adapter_receive_address);
            holder.mCheckAddr = (CheckBox) convertView.findViewById(R.id.check_addr);
            holder.mDelAddr = (TextView) convertView.findViewById(R.id.del_addr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReceiveAddrEntity entity = mEntitys.get(position);
        holder.mReceiverName.setText(entity.getReceiverName());
        holder.mReceivePhone.setText(entity.getPhone());
        // Province, city, county and street are joined with no separator between them.
        holder.mReceiveAddress.setText(entity.getProvince() + entity.getCity() +
                entity.getCounty() + entity.getAddress());

        // A flag of 1 marks the default row: the checkbox is checked and disabled, and its
        // listener is removed so a recycled row cannot report a click. Any other flag shows the
        // set-default label and turns the listener on.
        if(entity.getFlag() == 1) {
            holder.mCheckAddr.setText("默认地址");
            holder.mCheckAddr.setChecked(true);
            holder.mCheckAddr.setEnabled(false);
            holder.mCheckAddr.setOnClickListener(null);
        } else {
            holder.mCheckAddr.setText("设为默认");
            holder.mCheckAddr.setChecked(false);
            holder.mCheckAddr.setEnabled(true);
            holder.mCheckAddr.setOnClickListener(this);

            // The tag is set only in this branch. The default branch leaves any old tag in place,
            // but with no listener nothing reads it.
            holder.mCheckAddr.setTag(entity.getId());
        }

        // Delete is wired on every row, including the default one.
        holder.mDelAddr.setTag(entity.getId());
        holder.mDelAddr.setOnClickListener(this);

        return convertView;
    }

    private class ViewHolder {
        private TextView mReceiverName;
        private TextView mReceivePhone;
        private TextView mReceiveAddress;
        private CheckBox mCheckAddr;
        private TextView mDelAddr;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because the checkbox and delete views of all rows share this one
        // listener. The tag tells which address was tapped.
        switch (v.getId()) {
            case R.id.check_addr:
                if(v.getTag() != null) {
                    // The tag holds the id as the Integer that setTag boxed in getView. A tag of
                    // any other type would fail this cast.
                    final int checkId = (Integer)v.getTag();

                    if(onAddrMgrListener != null)
                        onAddrMgrListener.onDefaultSetAddr(checkId);
                    // Logs after the callback, whether or not a listener is set.
                    Logger.getLogger().e("checkId = " + checkId);
                }
                break;
            case R.id.del_addr:
                if(v.getTag() != null) {
                    final int addrId = (Integer)v.getTag();
                    // Deleting needs confirmation. addrId is captured, so the positive button
                    // deletes the address that was tapped. The negative button only closes the
                    // dialog.
                    new AlertDialog(mContext)
                            .builder()
                            .setCanceledOnTouchOutside(false)
                            .setMsg("确定删除该地址吗？")
                            .setPositiveButton("删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(onAddrMgrListener != null)
                                        onAddrMgrListener.onDeleteAddr(addrId);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            default:
                break;
        }

    }

    public void setOnAddrMgrListener(OnAddrMgrListener l) {
        onAddrMgrListener = l;
    }

}
