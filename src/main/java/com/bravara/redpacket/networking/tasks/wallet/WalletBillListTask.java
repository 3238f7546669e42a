/*
 * Decodes a bill list reply: each element of the "billList" array becomes a BillEntity with id,
 * flag, time, type, money and subtitle, collected in array order.
 */
package com.bravara.redpacket.networking.tasks.wallet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.BillEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletBillListTask extends AbstractAsyncTask<ArrayList<BillEntity>> {
	public WalletBillListTask(Context context, IAsyncTaskCallback<ArrayList<BillEntity>> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected ArrayList<BillEntity> onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		ArrayList<BillEntity> billList = new ArrayList<BillEntity>();
		
		// A missing key throws; an empty array yields an empty list rather than null.
		JSONArray jArray = jsonObject.getJSONArray("billList");
		for (int i=0; i < jArray.length(); i++) {
			JSONObject object = jArray.getJSONObject(i);
			
			BillEntity entity = new BillEntity();
			// Only six summary fields are read per entry; payment channel, payer and account
			// appear only in the single-bill detail reply.
			entity.setId(object.getInt("id"));
			entity.setFlag(object.getInt("flag"));
			entity.setDatetime(object.getString("datetime"));
			entity.setType(object.getInt("type"));
			entity.setMoney(object.getDouble("money"));
			entity.setSubTitle(object.getString("subtitle"));

			billList.add(entity);
		}
		
		return billList;
	}
}
