/*
 * Shows a list of payment types, each described by a map of resource ids, and marks one row as
 * selected. Rows are drawn from the list passed in. The chosen index is kept in selectedPosition,
 * and getView compares it against each row's position.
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

import java.util.ArrayList;
import java.util.HashMap;

public class PayTypeItemAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<HashMap<String, Integer>> mPayTypes;
	
	/**
	 * Starts at 0, so the first row is marked until setSelectedPosition is called.
	 */
	private int selectedPosition = 0;
	
	public PayTypeItemAdapter(Context context, ArrayList<HashMap<String, Integer>> mData) {
		mContext = context;
		mPayTypes = mData;
	}
	
	public int getCount() {
		return mPayTypes.size();
	};

	public Object getItem(int position) {
		return mPayTypes.get(position);
	};

	public long getItemId(int position) {
		return 0L;
	};

	/**
	 * Only stores the index. The list view must be refreshed, for example with
	 * notifyDataSetChanged, before the marks change.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_pay_type,
					parent, false);
			
			holder = new ViewHolder();
			holder.mIcon = (ImageView) view.findViewById(R.id.adapter_pay_icon);
			holder.mPayName = (TextView) view.findViewById(R.id.adapter_pay_name);
			holder.mPayHint = (TextView) view.findViewById(R.id.adapter_pay_hint);
			holder.mPaySelect = (ImageView) view.findViewById(R.id.adapter_pay_type_select);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Each map must contain the keys "icon", "text" and "hint". A missing key returns null,
		// and unboxing that null throws NullPointerException. The text and hint values go to
		// setText(int), so they are string resource ids.
		HashMap<String, Integer> payMap = mPayTypes.get(position);
		holder.mIcon.setBackgroundResource(payMap.get("icon"));
		holder.mPayName.setText(payMap.get("text"));
		holder.mPayHint.setText(payMap.get("hint"));
		// The state is set in both branches because a recycled row may still carry the previous
		// row's selected state.
		if(selectedPosition==position) {
			holder.mPaySelect.setSelected(true);
		}else {
			holder.mPaySelect.setSelected(false);
		}
		
		return view;
	}

	class ViewHolder {
		private ImageView mIcon;
		private TextView mPayName;
		private TextView mPayHint;
		private ImageView mPaySelect;
	}
}
