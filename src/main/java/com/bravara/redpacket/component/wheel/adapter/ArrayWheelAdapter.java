/*
 * Wheel text adapter over a list of AreaModel items that shows each item's name as its text.
 */
package com.bravara.redpacket.component.wheel.adapter;

import android.content.Context;

import com.bravara.redpacket.component.wheel.model.AreaModel;

import java.util.List;

public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

	// items
	private List<? extends AreaModel> items;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(Context context, List<? extends AreaModel> items) {
		super(context);

		// The list reference is kept as given, so later changes to it show up in the count and
		// texts.
		this.items = items;
	}

	public CharSequence getItemText(int index) {
		// Indexes outside 0 to size minus one yield null text instead of throwing.
		if (index >= 0 && index < items.size()) {
			AreaModel item = items.get(index);
			return item.getName();
		}
		return null;
	}

	public int getItemsCount() {
		return items.size();
	}
}
