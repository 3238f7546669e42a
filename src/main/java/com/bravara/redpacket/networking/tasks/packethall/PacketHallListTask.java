/*
 * Turns a JSON response into a list of PacketHallEntity objects, one per element of its "square"
 * array and in the same order. The constructor only forwards its arguments to AbstractAsyncTask,
 * and onPostExecuteDecode fills each entity field by field from the element's keys.
 */
package com.bravara.redpacket.networking.tasks.packethall;

import android.content.Context;

import com.bravara.redpacket.networking.entity.PacketHallEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包大厅列表
 */
public class PacketHallListTask extends AbstractAsyncTask<ArrayList<PacketHallEntity>> {

    public PacketHallListTask(Context context, IAsyncTaskCallback<ArrayList<PacketHallEntity>> mTaskCallback, int id) {
        super(context, mTaskCallback, id);
    }

    @Override
    protected ArrayList<PacketHallEntity> onPostExecuteDecode(JSONObject jsonObject) throws Exception {
        // An empty "square" array yields an empty list. A missing "square" key makes getJSONArray
        // throw, and the exception leaves the method because it declares throws Exception.
        ArrayList<PacketHallEntity> entities = new ArrayList<PacketHallEntity>();
        JSONArray jsonArray = jsonObject.getJSONArray("square");
        for (int i = 0;i < jsonArray.length();i ++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            PacketHallEntity entity = new PacketHallEntity();
            // Every key is read with a get method, which throws when the key is absent, so one
            // incomplete element fails the whole list rather than being skipped.
            entity.setSenderNickname(obj.getString("sender_nickname"));
            entity.setSenderIcon(obj.getString("sender_icon"));
            entity.setAuthStatus(obj.getInt("auth_status"));
            entity.setVipLevel(obj.getInt("vip_level"));
            entity.setAdvId(obj.getInt("adv_id"));
            entity.setAdvContent(obj.getString("adv_content"));
            // adv_imgs is stored unsplit, as one string.
            entity.setAdvUrls(obj.getString("adv_imgs"));
            entity.setPacketId(obj.getInt("packet_id"));
            entity.setTotalPacketCount(obj.getInt("total_packet_count"));
            entity.setGrabPacketCount(obj.getInt("grab_packet_count"));
            entity.setPacketDtime(obj.getString("packet_dtime"));
            entity.setStatus(obj.getInt("status"));
            entities.add(entity);
        }

        return entities;
    }

}
