/*
 * Decodes a "cards" array from a response into a list of card entities, one per element, in array
 * order. The id, sender, receiver and status fields are optional and are copied only when present
 * and not null, so otherwise the entity keeps its defaults. The send time, media, type and amount
 * fields after them are required, and one missing or malformed value in any element aborts the
 * whole decode with an exception.
 */
package com.bravara.redpacket.networking.tasks.card;

import android.content.Context;

import com.bravara.redpacket.networking.entity.CardEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardsTask extends AbstractAsyncTask<ArrayList<CardEntity>> {
    public CardsTask(Context context,
                     IAsyncTaskCallback<ArrayList<CardEntity>> mTaskCallback,
                     int requestCode) {
        super(context, mTaskCallback, requestCode);
    }

    @Override
    protected ArrayList<CardEntity> onPostExecuteDecode(JSONObject jsonObject) throws Exception {
        ArrayList<CardEntity> myCards = new ArrayList<CardEntity>();
        JSONArray jsonArray = jsonObject.getJSONArray("cards");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject child = jsonArray.getJSONObject(i);
            CardEntity entity = new CardEntity();
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // skips the setter.
            if (!child.isNull("card_id")) {
                entity.setId(child.getInt("card_id"));
            }

            if (!child.isNull("send_id")) {
                entity.setSendUid(child.getInt("send_id"));
            }

            if (!child.isNull("send_name")) {
                entity.setSendNickname(child.getString("send_name"));
            }

            if (!child.isNull("receive_id")) {
                entity.setReceiveUid(child.getInt("receive_id"));
            }

            if (!child.isNull("receive_name")) {
                entity.setReceiveNickname(child.getString("receive_name"));
            }

            if (!child.isNull("card_status")) {
                entity.setCardStatus(child.getInt("card_status"));
            }

            entity.setSendTime(child.getString("send_time"));
            entity.setUrl(child.getString("url"));
            entity.setCardType(child.getInt("type"));

            entity.setCardPacketType(child.getInt("card_packet_type"));
            // The cash amount is read as text and then parsed, so "12.50" becomes 12.5f; a
            // non-numeric string throws NumberFormatException out of the decode.
            entity.setCardCash(Float.parseFloat(child.getString("card_cash")));
            entity.setCardMb(child.getInt("card_mb"));

            entity.setCardFixType(child.getInt("card_fix_type"));
            entity.setCardAudioUrl(child.getString("card_fix_audio"));
            entity.setCardVideoUrl(child.getString("card_fix_video"));

            myCards.add(entity);
        }
        return myCards;
    }
}
