/*
 * Decodes a registration response into a UserLoginEntity and also stores any sign-up bonus through
 * SharedUtil. id, enable_status and key are required; present_mb and present_cash are optional and
 * default to zero when missing or null.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;

import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.utils.SharedUtil;

import org.json.JSONObject;

public class RegisterTask extends AbstractAsyncTask<UserLoginEntity> {

	protected RegisterTask(
			Context context,
			IAsyncTaskCallback<UserLoginEntity> mTaskCallback,
			int id) {
		super(context, mTaskCallback, id);
	}

	@Override
	protected UserLoginEntity onPostExecuteDecode(JSONObject jsonObject)
			throws Exception {
		UserLoginEntity entity = new UserLoginEntity();
		entity.setId(jsonObject.getInt("id"));
		entity.setEnableStatus(jsonObject.getInt("enable_status"));
		entity.setKey(jsonObject.getString("key"));
		
		int mb = 0;
		float cash = 0;
		
		if(!jsonObject.isNull("present_mb")){
			mb = jsonObject.getInt("present_mb");
		}
		if(!jsonObject.isNull("present_cash")){
			cash = Float.parseFloat(jsonObject.getString("present_cash"));
		}
		// Only a nonzero bonus is saved: mb 0 with cash 1.5 is stored, while both zero skip the
		// write.
		if(mb != 0 || cash != 0){
			new SharedUtil(mContext).savePrize(mb, cash);
		}
		return entity;
	}

}
