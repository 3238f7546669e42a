/*
 * Decodes the "messages" array of a response into a list of MessageEntity objects, one per element
 * in array order, as the decode step of the base task. Each element must carry all five fields; a
 * missing one throws out of the decode, so no partial list is returned.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;

import com.bravara.redpacket.networking.entity.MessageEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageNoticeTask extends AbstractAsyncTask<ArrayList<MessageEntity>>{

	public MessageNoticeTask(Context context,
			IAsyncTaskCallback<ArrayList<MessageEntity>> mTaskCallback,
			int id) {
		super(context, mTaskCallback, id);
	}

	@Override
	protected ArrayList<MessageEntity> onPostExecuteDecode(JSONObject jsonObject)
			throws Exception {
		JSONArray jsonArray = jsonObject.getJSONArray("messages");
		JSONObject jobj = null;
		ArrayList<MessageEntity> entities = new ArrayList<MessageEntity>();
		// An empty array yields an empty list, never null.
		for(int i=0; i<jsonArray.length(); i++){			
			jobj = jsonArray.getJSONObject(i);
			MessageEntity entity = new MessageEntity();			
			entity.setId(jobj.getInt("msg_id"));
			entity.setType(jobj.getInt("msg_type"));
			entity.setTitle(jobj.getString("msg_title"));
			entity.setContent(jobj.getString("message_body"));
			entity.setCreateTime(jobj.getString("msg_time"));
			entities.add(entity);
		}
		return entities;
	}

}
