/*
 * String-typed task whose decode step ignores the reply JSON and always returns null; the
 * constructor only forwards its arguments to the base task.
 */
package com.bravara.redpacket.networking.tasks.user;

import android.content.Context;

import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class UserAuthTask extends AbstractAsyncTask<String> {

	public UserAuthTask(Context context, IAsyncTaskCallback<String> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected String onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		
		
		return null;
	}

}
