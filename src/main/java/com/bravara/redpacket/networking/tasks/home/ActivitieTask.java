/*
 * Converts the "activities" array of a response into a list of activity entities, each holding a
 * goods category id, title and image URL, in array order. All three keys are required in each
 * element, and getInt also accepts a numeric string such as "7" for the category id.
 */
package com.bravara.redpacket.networking.tasks.home;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ActivitieEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitieTask extends AbstractAsyncTask<ArrayList<ActivitieEntity>> {

	public ActivitieTask(Context context,
			IAsyncTaskCallback<ArrayList<ActivitieEntity>> mTaskCallback,
			int requestCode) {
		super(context, mTaskCallback, requestCode);
	}

	@Override
	protected ArrayList<ActivitieEntity> onPostExecuteDecode(
			JSONObject jsonObject) throws Exception {
		ArrayList<ActivitieEntity> entities = new ArrayList<ActivitieEntity>();
		// A response without an "activities" array throws here instead of producing an empty list.
		JSONArray jsonArray = jsonObject.getJSONArray("activities");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jObj = jsonArray.getJSONObject(i);
			ActivitieEntity entity = new ActivitieEntity();
			entity.setCateId(jObj.getInt("goods_category_id"));
			entity.setTitle(jObj.getString("title"));
			entity.setImageUrl(jObj.getString("image"));

			entities.add(entity);
		}
		return entities;
	}
}
