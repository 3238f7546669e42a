/*
 * Reduces a response to its "passport" string; getString throws when the key is absent and turns a
 * non-string value into text.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;

import org.json.JSONObject;

public class PassPortTask extends AbstractAsyncTask<String> {

	protected PassPortTask(Context context,
			IAsyncTaskCallback<String> mTaskCallback, int id) {
		super(context, mTaskCallback, id);
	}

	@Override
	protected String onPostExecuteDecode(JSONObject jobj) throws Exception {
		return jobj.getString("passport");
	}
}
