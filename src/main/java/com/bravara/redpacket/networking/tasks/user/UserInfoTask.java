/*
 * Decodes a user-profile reply into a UserInfoEntity, reading integer identity and status fields
 * and string profile fields from the top-level object. The only field with special handling is
 * "sex", which falls back to -1 when its value is not an integer.
 */
package com.bravara.redpacket.networking.tasks.user;

import android.content.Context;

import com.bravara.redpacket.networking.entity.UserInfoEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class UserInfoTask extends AbstractAsyncTask<UserInfoEntity> {
	
	public UserInfoTask(Context context, IAsyncTaskCallback<UserInfoEntity> callback, int taskID) {
		super(context, callback, taskID);
	}
	
	/**
	 * Adds nothing beyond the base pre-execute step.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}

	@Override
	protected UserInfoEntity onPostExecuteDecode(JSONObject jsonObject) throws Exception {
		UserInfoEntity entity = new UserInfoEntity();
		
		entity.setId(jsonObject.getInt("id"));
		entity.setVipLevel(jsonObject.getInt("vip_level"));
		// get returns the stored object as is, so a JSON null, a string such as "1" or a decimal
		// yields -1 instead of throwing; get still throws if the "sex" key is absent.
		if(jsonObject.get("sex") instanceof Integer){
			entity.setSex(jsonObject.getInt("sex"));
		}else {
			entity.setSex(-1);
		}
		entity.setMerchantId(jsonObject.getInt("merchant_id"));
		entity.setAuthStatus(jsonObject.getInt("auth_status"));
		entity.setName(jsonObject.getString("name"));
		entity.setAvatarUrl(jsonObject.getString("avatar_url"));
		entity.setPhone(jsonObject.getString("phone"));
		entity.setNickname(jsonObject.getString("nickname"));
		entity.setProfession(jsonObject.getString("profession"));
		entity.setBirthday(jsonObject.getString("birthday"));
		entity.setQq(jsonObject.getString("qq"));
		entity.setWeixin(jsonObject.getString("weixin"));
		entity.setSinaWeibo(jsonObject.getString("sinaweibo"));
		entity.setEducation(jsonObject.getString("education"));
		
		return entity;
	}

	
}
