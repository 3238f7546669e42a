/*
 * Decodes the red packet account reply from its nested "cashInfo" object into a
 * RedPacketAccountEntity, with the id and enable status as integers and the total, used, locked
 * and daily-total amounts as floats.
 */
package com.bravara.redpacket.networking.tasks.wallet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.RedPacketAccountEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class WalletRedPacketAccountTask extends  AbstractAsyncTask<RedPacketAccountEntity> {
	public WalletRedPacketAccountTask(Context context,
			IAsyncTaskCallback<RedPacketAccountEntity> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected RedPacketAccountEntity onPostExecuteDecode(JSONObject jobj)
			throws Exception {
		 // Reading goes through the nested object, so a missing "cashInfo" key throws a
		 // JSONException before the entity exists.
		 JSONObject cashInfo = jobj.getJSONObject("cashInfo");
	        RedPacketAccountEntity entity = new RedPacketAccountEntity();
	        entity.setId(cashInfo.getInt("id"));
	        // Amounts pass through getString and Float.parseFloat, so "8.88" and 8.88 both give
	        // 8.88f; text that is not a number throws NumberFormatException.
	        entity.setTotalPacket(Float.parseFloat(cashInfo.getString("totalCash")));
	        entity.setTotalUsed(Float.parseFloat(cashInfo.getString("totalUsed")));
	        entity.setLockCount(Float.parseFloat(cashInfo.getString("lockCount")));
	        entity.setEnableStatus(cashInfo.getInt("enableStatus"));
	        entity.setDayTotal(Float.parseFloat(cashInfo.getString("day_cash_total")));
	        return entity;
	}

	
}
