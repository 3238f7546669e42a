/*
 * Turns a response holding a "card_templates" array into a list of card template entities, one per
 * element, in array order. The constructor only forwards context, callback and request code to
 * AbstractAsyncTask, and the decode override does the rest.
 */
package com.bravara.redpacket.networking.tasks.card;

import android.content.Context;

import com.bravara.redpacket.networking.entity.CardModeEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardModeTask extends AbstractAsyncTask<ArrayList<CardModeEntity>> {

    public CardModeTask(Context context,
                        IAsyncTaskCallback<ArrayList<CardModeEntity>> mTaskCallback, int requestCode) {
        super(context, mTaskCallback, requestCode);
    }

    @Override
    protected ArrayList<CardModeEntity> onPostExecuteDecode(JSONObject jsonObject)
        throws Exception {
        ArrayList<CardModeEntity> entities = new ArrayList<CardModeEntity>();
        // getJSONArray throws when the key is missing or is not an array, so such a response fails
        // the decode; an empty array yields an empty list.
        JSONArray jsonArray = jsonObject.getJSONArray("card_templates");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            CardModeEntity entity = new CardModeEntity();
            entity.setId(obj.getInt("id"));
            entity.setName(obj.getString("name"));
            entity.setUrl(obj.getString("url"));
            entity.setDescription(obj.getString("description"));
            entities.add(entity);
        }
        return entities;
    }
}
