/*
 * Reads the "goods" array of a response into RotationProductEntity objects, in array order, each
 * holding only an image URL and a product id.
 */
package com.bravara.redpacket.networking.tasks.store;

import android.content.Context;

import com.bravara.redpacket.networking.entity.RotationProductEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductRotationTask extends AbstractAsyncTask<ArrayList<RotationProductEntity>> {
	
	public ProductRotationTask(Context context, IAsyncTaskCallback<ArrayList<RotationProductEntity>> mTaskCallback, int id) {
		super(context, mTaskCallback, id);
	}
	
	@Override
	protected ArrayList<RotationProductEntity> onPostExecuteDecode(JSONObject jobj)
			throws Exception {
		ArrayList<RotationProductEntity> entitys = new ArrayList<RotationProductEntity>();
		// An empty array yields an empty list, while a missing "goods" key throws from
		// getJSONArray.
		JSONArray jarray = jobj.getJSONArray("goods");
		for(int i = 0; i < jarray.length(); i ++) {
			JSONObject good = jarray.getJSONObject(i);
			RotationProductEntity entity = new RotationProductEntity();
			// imgurl is stored as it is, without the semicolon split that the list and detail
			// decoders apply.
			entity.setImageUrl(good.getString("imgurl"));
			entity.setProductId(good.getInt("id"));
			entitys.add(entity);
		}
		return entitys;
	}
	
}
