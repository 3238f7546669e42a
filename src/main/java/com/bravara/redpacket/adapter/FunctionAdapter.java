/*
 * Shows a set of function entries, each as an icon and a name, taken from the static
 * DataConstants.FUNCATION_LIST rather than from data passed in. Count, items and rows all read
 * that shared list, so changing it changes what the adapter reports on the next refresh. Rows
 * reuse their views through FunctionHolder.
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
import com.bravara.redpacket.appdefine.FunctionEntity;

public class FunctionAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Only the context is kept, and it is used solely for inflating rows.
     */
    public FunctionAdapter(Context context){
        mContext = context;
    };

    @Override
    public int getCount() {
        return DataConstants.FUNCATION_LIST.size();
    }

    @Override
    public Object getItem(int i) {
        return DataConstants.FUNCATION_LIST.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FunctionHolder holder;
        // A new row is inflated and its icon and name views are cached in the tag; a reused row
        // reads that cache back.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_function,viewGroup,false);
            holder = new FunctionHolder();
            holder.icon = (ImageView)view.findViewById(R.id.function_icon);
            holder.name = (TextView)view.findViewById(R.id.function_name);
            view.setTag(holder);
        }else {
            holder = (FunctionHolder)view.getTag();
        }
        final FunctionEntity functionEntity = DataConstants.FUNCATION_LIST.get(i);
        // The icon is a resource id, so it is set directly rather than loaded by URL.
        holder.icon.setImageResource(functionEntity.getIcon());
        holder.name.setText(functionEntity.getFunctionName());
        return view;
    }
    class FunctionHolder {
        ImageView icon;
        TextView name;
    }
}
