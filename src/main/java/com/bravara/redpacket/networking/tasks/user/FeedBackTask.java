/*
 * Raw-typed task whose decode step ignores the reply JSON and returns null, so no value is ever
 * built from the response; the constructor only forwards its arguments.
 */
package com.bravara.redpacket.networking.tasks.user;

import android.content.Context;

import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class FeedBackTask extends AbstractAsyncTask {
	public FeedBackTask(Context context, IAsyncTaskCallback callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected Object onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		
		return null;
	}

}
