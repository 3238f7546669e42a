/*
 * Task whose decode step ignores the reply JSON and returns a fresh ExtractToCashEntity.
 */
package com.bravara.redpacket.networking.tasks.wallet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ExtractToCashEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class WalletExtractToCashTask extends AbstractAsyncTask<ExtractToCashEntity> {
	public WalletExtractToCashTask(Context context, IAsyncTaskCallback<ExtractToCashEntity> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected ExtractToCashEntity onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		// The entity is new and unfilled, so the caller gets a non-null object whatever the reply
		// holds, with every field at the entity's defaults.
		return new ExtractToCashEntity();
	}
}
