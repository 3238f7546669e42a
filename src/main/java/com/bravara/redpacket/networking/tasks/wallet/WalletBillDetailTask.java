/*
 * Decodes one bill's detail reply into a BillDetailEntity from ten top-level fields: integer codes
 * such as flag, type, pay channel and progress, a money amount as a double, and text for time,
 * subtitle, payer name and account.
 */
package com.bravara.redpacket.networking.tasks.wallet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.BillDetailEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class WalletBillDetailTask extends AbstractAsyncTask<BillDetailEntity> {
	public WalletBillDetailTask(Context context, IAsyncTaskCallback<BillDetailEntity> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected BillDetailEntity onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		BillDetailEntity entity = new BillDetailEntity();
		
		entity.setFlag(jsonObject.getInt("flag"));
		entity.setDatetime(jsonObject.getString("datetime"));
		entity.setType(jsonObject.getInt("type"));
		// getDouble accepts a number or a numeric string, e.g. "9.9" gives 9.9; a missing key
		// throws.
		entity.setMoney(jsonObject.getDouble("money"));
		entity.setSubTitle(jsonObject.getString("subtitle"));
		entity.setSerialNumber(jsonObject.getInt("serial_number"));
		entity.setPayChannel(jsonObject.getInt("pay_channel"));
		entity.setPayName(jsonObject.getString("pay_name"));
		entity.setAccount(jsonObject.getString("account"));
		entity.setCurrPro(jsonObject.getInt("curr_pro"));

		return entity;
	}
}
