/*
 * Decodes the server's reply to a set-default-address request into one ReceiveAddrEntity, reading
 * all eight address fields straight from the top-level JSON object.
 */
package com.bravara.redpacket.networking.tasks.user;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ReceiveAddrEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

/**
 * 设置默认收货地址task
 * 
 */
public class DefReceiveAddrTask extends AbstractAsyncTask<ReceiveAddrEntity> {
	public DefReceiveAddrTask(Context context, IAsyncTaskCallback<ReceiveAddrEntity> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected ReceiveAddrEntity onPostExecuteDecode(JSONObject jobj) throws Exception {
		// Each getter throws a JSONException when its key is absent, and that exception leaves
		// this method, so a reply missing any field yields no entity at all; getString also
		// accepts a non-string value and returns its text.
		ReceiveAddrEntity entity = new ReceiveAddrEntity();
		entity.setId(jobj.getInt("id"));
		entity.setReceiverName(jobj.getString("receiver"));
		entity.setPhone(jobj.getString("receiverPhone"));
		entity.setProvince(jobj.getString("province"));
		entity.setCity(jobj.getString("city"));
		entity.setCounty(jobj.getString("county"));
		entity.setAddress(jobj.getString("address"));
		entity.setFlag(jobj.getInt("flag"));
		return entity;
	}
}
