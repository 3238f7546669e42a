package com.bravara.redpacket.networking.tasks.store;

import android.content.Context;

import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchProductAutoCompleteTask extends AbstractAsyncTask<ArrayList<String>> {

	public SearchProductAutoCompleteTask(Context context,
			IAsyncTaskCallback<ArrayList<String>> mTaskCallback, int id) {
		super(context, mTaskCallback, id);
	}

	@Override
	protected ArrayList<String> onPostExecuteDecode(JSONObject jobj)
			throws Exception {
		// Strips brackets and quotes, then splits on commas, so ["a","b"] gives a and b; "[]"
		// gives no suggestion. A comma inside a name splits that name in two.
		String[] resArr = jobj.getString("goodsNames").replace("[", "").replace("]", "").replaceAll("\"", "").split(",");
		ArrayList<String> autoCompleteList = new ArrayList<String>();
		for(int i = 0; i < resArr.length; i ++) {
			if (!resArr[i].isEmpty()) autoCompleteList.add(resArr[i]);
		}
		return autoCompleteList;
	}

}
