/*
 * Decodes the cash account reply by descending into the nested "outCashInfo" object and building a
 * CashAccountEntity from its id, amounts and enable status.
 */
package com.bravara.redpacket.networking.tasks.wallet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.CashAccountEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

/**
 * 钱包现金账户更新task
 * 
 */
public class WalletCashAccountTask extends AbstractAsyncTask<CashAccountEntity> {
	public WalletCashAccountTask(Context context, IAsyncTaskCallback<CashAccountEntity> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected CashAccountEntity onPostExecuteDecode(JSONObject jobj) throws Exception {
		// The fields sit one level down, so a reply without "outCashInfo" throws before any entity
		// is built.
		JSONObject cashInfo = jobj.getJSONObject("outCashInfo");
        CashAccountEntity entity = new CashAccountEntity();
        entity.setId(cashInfo.getInt("id"));
        // Amounts are fetched as strings and then parsed, so both 12.5 and "12.50" give 12.5f;
        // non-numeric text throws NumberFormatException.
        entity.setTotalCash(Float.parseFloat(cashInfo.getString("totalUsed")));
        entity.setLockCount(Float.parseFloat(cashInfo.getString("lockCount")));
        entity.setEnableStatus(cashInfo.getInt("enableStatus"));
        entity.setRechargeCash(Float.parseFloat(cashInfo.getString("rechargeCash")));
        return entity;
	}
}
