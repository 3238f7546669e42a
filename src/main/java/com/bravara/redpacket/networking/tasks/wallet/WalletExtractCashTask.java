/*
 * Decodes a withdrawal reply into the Integer "id" it carries, or 0 when there is none.
 */
package com.bravara.redpacket.networking.tasks.wallet;

import android.content.Context;

import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class WalletExtractCashTask extends AbstractAsyncTask<Integer> {
	public WalletExtractCashTask(Context context, IAsyncTaskCallback<Integer> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected Integer onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		// isNull is true for both a missing key and a JSON null, so either case yields 0 instead
		// of throwing; e.g. {"id":57} gives 57.
		return !jsonObject.isNull("id") ? jsonObject.getInt("id") : 0;
	}
}
