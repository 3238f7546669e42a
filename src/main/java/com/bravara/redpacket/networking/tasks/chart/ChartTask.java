/*
 * Maps the "chart" array of a response to a list of chart entities, one per element in order, each
 * holding an id, icon, name, phone number, totals and VIP level. Every key is required, and a
 * missing one throws out of the decode.
 */
package com.bravara.redpacket.networking.tasks.chart;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ChartEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartTask extends AbstractAsyncTask<ArrayList<ChartEntity>> {

	public ChartTask(Context context,
			IAsyncTaskCallback<ArrayList<ChartEntity>> mTaskCallback,
			int requestCode) {
		super(context, mTaskCallback, requestCode);
	}

	@Override
	protected ArrayList<ChartEntity> onPostExecuteDecode(JSONObject jsonObject)
	        throws Exception {
		ArrayList<ChartEntity> entitys = new ArrayList<ChartEntity>();
		JSONArray jarr = jsonObject.getJSONArray("chart");

		for (int i = 0; i < jarr.length(); i++) {
			ChartEntity entity = new ChartEntity();
			JSONObject obj = jarr.getJSONObject(i);
			entity.setUid(obj.getInt("id"));
			entity.setIcon(obj.getString("icon"));
			entity.setUsername(obj.getString("username"));
			entity.setPhoneNO(obj.getString("phoneNO"));
			// getString also turns a JSON number into text, and Float.parseFloat then converts it,
			// so "3.75" gives 3.75f.
			entity.setTotalCash(Float.parseFloat(obj.getString("totalCash")));
			entity.setTotalMb(obj.getInt("totalMb"));
			entity.setViplevel(obj.getInt("vipLevel"));
			entitys.add(entity);
		}

		return entitys;
	}
}
