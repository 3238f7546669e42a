/*
 * Builds MerchantEntity objects from the "merchants" array of a response, in array order, and logs
 * each entity through the inherited logger. It reads the same keys as the square merchant decoder
 * plus a required "des" description.
 */
package com.bravara.redpacket.networking.tasks.store;

import android.content.Context;

import com.bravara.redpacket.networking.entity.MerchantEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantTask extends AbstractAsyncTask<ArrayList<MerchantEntity>> {

    public MerchantTask(Context context, IAsyncTaskCallback<ArrayList<MerchantEntity>> mTaskCallback, int id) {
        super(context, mTaskCallback, id);
    }

    @Override
    protected ArrayList<MerchantEntity> onPostExecuteDecode(JSONObject jobj) throws Exception {
        ArrayList<MerchantEntity> entitys = new ArrayList<MerchantEntity>();
        JSONArray jarr = jobj.getJSONArray("merchants");
        for (int i = 0; i < jarr.length(); i++) {
            JSONObject object = jarr.getJSONObject(i);
            MerchantEntity entity = new MerchantEntity();
            // isNull also returns true when the key is missing, so id, packet_count and
            // packet_total may be left out or null, and then they keep the entity's default.
            if (!object.isNull("id")) {
                entity.setId(object.getInt("id"));
            }
            // logo, name and des are read without a check. getString throws when one is absent,
            // and the whole list is lost.
            entity.setImgurl(object.getString("logo"));
            entity.setName(object.getString("name"));
            entity.setDes(object.getString("des"));
            if (!object.isNull("packet_count")) {
                entity.setPacketCount(object.getInt("packet_count"));
            }
            if (!object.isNull("packet_total")) {
                entity.setPacketTotal(object.getInt("packet_total"));
            }
            logger.i("merchant entity : " + entity.toString());
            entitys.add(entity);
        }
        return entitys;
    }
}
