/*
 * Decodes the convert-to-cash rules reply into an ExtractToCashRulesEntity: name-auth and
 * pay-password flags as integers, plus the available money, the extraction rate and the extract
 * amount as doubles from the top-level object.
 */
package com.bravara.redpacket.networking.tasks.wallet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ExtractToCashRulesEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class WalletExtractToCashRulesTask extends AbstractAsyncTask<ExtractToCashRulesEntity> {
	public WalletExtractToCashRulesTask(Context context, IAsyncTaskCallback<ExtractToCashRulesEntity> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected ExtractToCashRulesEntity onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		ExtractToCashRulesEntity entity = new ExtractToCashRulesEntity();
		entity.setNameAuth(jsonObject.getInt("name_auth"));
		entity.setPayPwd(jsonObject.getInt("pay_pwd"));
		entity.setMoney(jsonObject.getDouble("money"));
		// Rate and amount are both taken from the server; nothing here computes one from the
		// other.
		entity.setExtractRate(jsonObject.getDouble("extract_rate"));
		entity.setExtractMoney(jsonObject.getDouble("extract_money"));

		return entity;
	}
}
