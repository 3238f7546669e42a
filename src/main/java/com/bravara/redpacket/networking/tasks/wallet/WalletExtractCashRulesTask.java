/*
 * Decodes the withdrawal rules reply into an ExtractCashRulesEntity: two integer flags for name
 * authentication and payment password, the maximum, minimum and current withdrawal amounts as
 * doubles, and the user name.
 */
package com.bravara.redpacket.networking.tasks.wallet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ExtractCashRulesEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class WalletExtractCashRulesTask extends AbstractAsyncTask<ExtractCashRulesEntity> {
	public WalletExtractCashRulesTask(Context context, IAsyncTaskCallback<ExtractCashRulesEntity> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected ExtractCashRulesEntity onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		ExtractCashRulesEntity entity = new ExtractCashRulesEntity();
		entity.setNameAuth(jsonObject.getInt("name_auth"));
		entity.setPayPwd(jsonObject.getInt("pay_pwd"));
		// Limits are copied as sent, with no check here that min_money is below max_money.
		entity.setMaxMoney(jsonObject.getDouble("max_money"));
		entity.setMinMoney(jsonObject.getDouble("min_money"));
		entity.setUserName(jsonObject.getString("user_name"));
		entity.setCurrExtractMoney(jsonObject.getDouble("current_extract_money"));
		return entity;
	}
}
