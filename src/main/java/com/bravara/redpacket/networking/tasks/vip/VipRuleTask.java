/*
 * Decodes the VIP rule list: each element of the "rules" array becomes one VipRuleEntity with a
 * level, a price and an income text, kept in array order.
 */
package com.bravara.redpacket.networking.tasks.vip;

import android.content.Context;

import com.bravara.redpacket.networking.entity.VipRuleEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * vip权限更新
 * 
 */
public class VipRuleTask extends AbstractAsyncTask<ArrayList<VipRuleEntity>> {
	public VipRuleTask(Context context, IAsyncTaskCallback<ArrayList<VipRuleEntity>> callback, int taskID) {
		super(context, callback, taskID);
	}

	@Override
	protected ArrayList<VipRuleEntity> onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		ArrayList<VipRuleEntity> ruleList = new ArrayList<VipRuleEntity>();
		
		// A missing "rules" key throws; an empty array returns an empty list.
		JSONArray jArray = jsonObject.getJSONArray("rules");
		for (int i=0; i < jArray.length(); i++) {
			JSONObject object = jArray.getJSONObject(i);
			
			VipRuleEntity entity = new VipRuleEntity();
			entity.setLevel(object.getInt("level"));
			// Price is read as a double, so 30 and "30" both give 30.0, while income stays a
			// string exactly as sent.
			entity.setPrice(object.getDouble("price"));
			entity.setIncome(object.getString("income"));
			ruleList.add(entity);
		}
		
		return ruleList;
	}
}
