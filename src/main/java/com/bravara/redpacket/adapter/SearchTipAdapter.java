/*
 * Shows search suggestion strings, one text view per row, with double quote characters removed
 * before display. Rows reuse their views through a holder kept in the tag.
 */
package com.bravara.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravara.redpacket.R;

import java.util.ArrayList;

/**
 * 查询提示的Adapter
 */
public class SearchTipAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mTipRes;

    public SearchTipAdapter(Context context, ArrayList<String> tips) {
        mContext = context;
        mTipRes = tips;
    }

    @Override
    public int getCount() {
        return mTipRes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTipRes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row.
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_tip,
                    parent,false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView
                    .findViewById(R.id.search_tip_product_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // replaceAll takes a regular expression, but a double quote has no special meaning there,
        // so every quote character is removed; for example, "\"phone\"" is shown as phone. A null
        // entry would throw here.
        holder.tv.setText(mTipRes.get(position).replaceAll("\"", ""));
        return convertView;
    }

     class ViewHolder {
        private TextView tv;
    }

}
