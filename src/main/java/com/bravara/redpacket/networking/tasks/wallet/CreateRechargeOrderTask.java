/*
 * Recharge-order task that reuses CreateOrderTask as is: the constructor forwards its arguments
 * and decoding delegates to the parent, so the reply is parsed like any order reply.
 */
package com.bravara.redpacket.networking.tasks.wallet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.OrderResponseEntity;
import com.bravara.redpacket.networking.tasks.CreateOrderTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class CreateRechargeOrderTask extends CreateOrderTask {
	public CreateRechargeOrderTask(Context context, IAsyncTaskCallback callback, int taskID) {
		super(context, callback, taskID);
	}

	/**
	 * Only restates the parent's decode; the result type stays OrderResponseEntity.
	 */
	@Override
	protected OrderResponseEntity onPostExecuteDecode(JSONObject result)
			throws Exception {
		return super.onPostExecuteDecode(result);
	}

	
	
}
