/*
 * Turns a decoded JSON reply into a list of card catalogs. onPostExecuteDecode reads the catalogs
 * array and builds one CardModeCatalogEntity per element, setting its id, name and url. The
 * constructor only forwards the context, callback and request code to AbstractAsyncTask.
 */
package com.bravara.redpacket.networking.tasks.card;

import android.content.Context;

import com.bravara.redpacket.networking.entity.CardModeCatalogEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Decodes the "catalogs" array into CardModeCatalogEntity objects, kept in server order.
 */
public class CardModeCatalogTask extends AbstractAsyncTask<ArrayList<CardModeCatalogEntity>> {

    public CardModeCatalogTask(Context context,
                               IAsyncTaskCallback<ArrayList<CardModeCatalogEntity>> mTaskCallback, int requestCode) {
        super(context, mTaskCallback, requestCode);
    }

    @Override
    protected ArrayList<CardModeCatalogEntity> onPostExecuteDecode(JSONObject jsonObject)
        throws Exception {
        ArrayList<CardModeCatalogEntity> entities = new ArrayList<CardModeCatalogEntity>();
        // getJSONArray throws when "catalogs" is missing or is not an array. That exception leaves
        // the method, so no partial list is returned. An empty array gives an empty list.
        JSONArray jsonArray = jsonObject.getJSONArray("catalogs");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            CardModeCatalogEntity entity = new CardModeCatalogEntity();
            // Every field is read with a get method, which throws when the key is missing. One
            // incomplete element therefore fails the whole decode instead of being skipped.
            entity.setId(obj.getInt("id"));
            entity.setName(obj.getString("name"));
            entity.setUrl(obj.getString("url"));
            entities.add(entity);
        }
        return entities;
    }
}
