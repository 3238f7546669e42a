/*
 * Decodes the receiving-address list reply by walking the "receives" array in order and turning
 * each element into one ReceiveAddrEntity, so the list keeps the server's order.
 */
package com.bravara.redpacket.networking.tasks.user;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ReceiveAddrEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址task
 *
 */
public class ReceiveAddrTask extends AbstractAsyncTask<ArrayList<ReceiveAddrEntity>> {
	public ReceiveAddrTask(Context context, IAsyncTaskCallback<ArrayList<ReceiveAddrEntity>> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected ArrayList<ReceiveAddrEntity> onPostExecuteDecode(JSONObject jobj) throws Exception {
		ArrayList<ReceiveAddrEntity> mEntitys = new ArrayList<ReceiveAddrEntity>();
	        // getJSONArray throws when "receives" is missing or not an array; an empty array gives
	        // an empty list, not null.
	        JSONArray jarr = jobj.getJSONArray("receives");
	        for(int i=0;i<jarr.length();i++){
	            JSONObject rec = jarr.getJSONObject(i);
	            ReceiveAddrEntity entity = new ReceiveAddrEntity();
	            // Same field mapping as the single-address decode; one element missing a key
	            // throws and drops the whole list, e.g. three addresses with the second lacking
	            // "county" give no list.
	            entity.setId(rec.getInt("id"));
	            entity.setReceiverName(rec.getString("receiver"));
	            entity.setPhone(rec.getString("receiverPhone"));
	            entity.setProvince(rec.getString("province"));
	            entity.setCity(rec.getString("city"));
	            entity.setCounty(rec.getString("county"));
	            entity.setAddress(rec.getString("address"));
	            entity.setFlag(rec.getInt("flag"));

	            mEntitys.add(entity);
	        }
	        return mEntitys;
	}
}
