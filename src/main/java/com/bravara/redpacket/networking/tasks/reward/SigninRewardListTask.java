/*
 * Reads the "signRecord" array of a response into SigninRewardEntity objects, one per element in
 * array order, each holding only its mib and isSign integers.
 */
package com.bravara.redpacket.networking.tasks.reward;

import android.content.Context;

import com.bravara.redpacket.networking.entity.SigninRewardEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SigninRewardListTask extends AbstractAsyncTask<ArrayList<SigninRewardEntity>> {
    public SigninRewardListTask(Context context, IAsyncTaskCallback<ArrayList<SigninRewardEntity>> mTaskCallback, int id) {
        super(context, mTaskCallback, id);
    }

    @Override
    protected ArrayList<SigninRewardEntity> onPostExecuteDecode(JSONObject jsonObject) throws Exception {
        ArrayList<SigninRewardEntity> list = new ArrayList<SigninRewardEntity>();
        // An empty array gives an empty list, while a missing "signRecord" key makes getJSONArray
        // throw out of the method.
        JSONArray jArray = jsonObject.getJSONArray("signRecord");
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject object = jArray.getJSONObject(i);
            SigninRewardEntity entity = new SigninRewardEntity();
            // Both keys are required, and getInt throws if either is absent from an element.
            entity.setMib(object.getInt("mib"));
            entity.setIsSign(object.getInt("isSign"));
            list.add(entity);
        }
        return list;
    }

}
