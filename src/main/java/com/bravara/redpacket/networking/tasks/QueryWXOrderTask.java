/*
 * Decodes an order query response into a WXOrderEntity. The three amounts are read with getString
 * and parsed as floats, so either a JSON number or numeric text works, while non-numeric text
 * throws NumberFormatException; used_mb is read as an int.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;

import com.bravara.redpacket.payment.entity.WXOrderEntity;

import org.json.JSONObject;

public class QueryWXOrderTask extends AbstractAsyncTask<WXOrderEntity> {

	protected QueryWXOrderTask(
			Context context,
			IAsyncTaskCallback<WXOrderEntity> mTaskCallback,
			int id) {
		super(context, mTaskCallback, id);
	}

	@Override
	protected WXOrderEntity onPostExecuteDecode(JSONObject jsonObject)
			throws Exception {
		WXOrderEntity entity = new WXOrderEntity();
		entity.setOrderTotal(Float.parseFloat(jsonObject.getString("order_total")));
		entity.setOrderPrice(Float.parseFloat(jsonObject.getString("order_price")));
		entity.setUsedCash(Float.parseFloat(jsonObject.getString("used_cash")));
		entity.setUsedMb(jsonObject.getInt("used_mb"));
		return entity;
	}

	
}
