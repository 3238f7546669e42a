/*
 * Decodes a register-check reply down to one Integer, the top-level "flag" value, returned without
 * interpretation.
 */
package com.bravara.redpacket.networking.tasks.user;

import android.content.Context;

import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class UserCheckReigsterTask extends AbstractAsyncTask<Integer> {

	public UserCheckReigsterTask(Context context, IAsyncTaskCallback<Integer> callback,	int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected Integer onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		
		// getInt also converts numeric strings, e.g. "1" becomes 1, but throws when "flag" is
		// missing or not numeric.
		return jsonObject.getInt("flag");
	}
}
