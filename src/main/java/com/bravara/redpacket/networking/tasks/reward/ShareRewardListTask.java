/*
 * Converts the "tasks" array of a response into ShareRewardEntity objects, keeping array order.
 * Each element must carry all eight keys read below, and onPostExecuteDecode is the only override
 * of AbstractAsyncTask.
 */
package com.bravara.redpacket.networking.tasks.reward;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ShareRewardEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareRewardListTask extends AbstractAsyncTask<ArrayList<ShareRewardEntity>>{

    public ShareRewardListTask(Context context, IAsyncTaskCallback<ArrayList<ShareRewardEntity>> mTaskCallback, int id) {
        super(context, mTaskCallback, id);
    }

    @Override
    protected ArrayList<ShareRewardEntity> onPostExecuteDecode(JSONObject jsonObject) throws Exception {
        ArrayList<ShareRewardEntity> list = new ArrayList<ShareRewardEntity>();
        // A missing "tasks" key throws from getJSONArray, while an empty array returns an empty
        // list.
        JSONArray jArray = jsonObject.getJSONArray("tasks");
        for (int i = 0; i < jArray.length(); i++){
            JSONObject object = jArray.getJSONObject(i);
            ShareRewardEntity entity = new ShareRewardEntity();
            // No key is optional here. The get methods throw when a key is absent, so one
            // incomplete element stops the decode of every element.
            entity.setId(object.getInt("id"));
            entity.setIcon(object.getString("icon"));
            entity.setTitle(object.getString("title"));
            // task_count and complete_count are copied as they are; nothing checks that
            // complete_count stays within task_count.
            entity.setTaskCount(object.getInt("task_count"));
            entity.setCompleteCount(object.getInt("complete_count"));
            entity.setCompleteStatus(object.getInt("complete_status"));
            entity.setReward(object.getInt("reward"));
            entity.setType(object.getInt("type"));
            list.add(entity);
        }

        return list;
    }
}
