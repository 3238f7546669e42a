/*
 * Decodes an authentication-status reply into a CheckAuthEntity from five top-level fields: status
 * and type as integers, and name, ID number and phone as strings.
 */
package com.bravara.redpacket.networking.tasks.user;

import android.content.Context;

import com.bravara.redpacket.networking.entity.CheckAuthEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class UserCheckAuthTask extends AbstractAsyncTask<CheckAuthEntity> {

	public UserCheckAuthTask(Context context, IAsyncTaskCallback<CheckAuthEntity> callback,	int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected CheckAuthEntity onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		CheckAuthEntity entity = new CheckAuthEntity();
		
		// Keys here are snake_case, unlike the camelCase address replies; any missing key throws a
		// JSONException out of the decode.
		entity.setAuthStatus(jsonObject.getInt("auth_status"));
		entity.setType(jsonObject.getInt("type"));
		entity.setName(jsonObject.getString("name"));
		entity.setIDNumber(jsonObject.getString("ID_number"));
		entity.setPhone(jsonObject.getString("phone_number"));
		return entity;
	}

}
