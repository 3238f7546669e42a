/*
 * Turns the "ads" array of a response into a list of RotationAdEntity items in array order,
 * mapping des to the ad name and imgurl to the path; an empty array gives an empty list.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;

import com.bravara.redpacket.networking.entity.RotationAdEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RotationAdTask extends AbstractAsyncTask<ArrayList<RotationAdEntity>> {

	/**
	 * Holds the list from the latest decode; each decode replaces it with a new list rather than
	 * appending.
	 */
	private ArrayList<RotationAdEntity> entitys = null;
	protected RotationAdTask(
			Context context,
			IAsyncTaskCallback<ArrayList<RotationAdEntity>> mTaskCallback,
			int id) {
		super(context, mTaskCallback, id);
	}

	@Override
	protected ArrayList<RotationAdEntity> onPostExecuteDecode(
			JSONObject jsonObject) throws Exception {
		entitys = new ArrayList<RotationAdEntity>();
		JSONArray jArray = jsonObject.getJSONArray("ads");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject item = jArray.getJSONObject(i);
			RotationAdEntity entity = new RotationAdEntity();
			entity.setId(item.getInt("id"));
			entity.setAdname(item.getString("des"));
			entity.setPath(item.getString("imgurl"));
			entity.setLink(item.getString("link"));
			entitys.add(entity);
		}
		return entitys;
	}
}
