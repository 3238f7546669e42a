/*
 * Keeps two reward values, an int "mb" and a float "cash", in the private preferences file
 * "make-it Prize". Reading, overwriting and deleting them all go through the context given to the
 * constructor.
 */
package com.bravara.redpacket.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 共享存储工具类
 */
public class SharedUtil {
	private Context context;

	public SharedUtil(Context context) {
		this.context = context;
	}

	/**
	 * 取出积分信息
	 */
	public Map<String, String> prize() {
		// Values come back as strings. Missing keys give "0" for mb and "0.0" for cash, while a
		// null context gives "0" for both.
		Map<String, String> params = new HashMap<String, String>();

		if (context != null) {
			SharedPreferences shared = context.getSharedPreferences(
					"make-it Prize", Context.MODE_PRIVATE);
			params.put("mb", String.valueOf(shared.getInt("mb", 0)));
			params.put("cash", String.valueOf(shared.getFloat("cash", 0)));
		} else {
			params.put("mb", String.valueOf(0));
			params.put("cash", String.valueOf(0));
		}
		return params;
	}

	/**
	 * 保存奖励信息
	 */
	public void savePrize(int mb, float cash) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("make-it Prize", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("mb", mb);
		editor.putFloat("cash", cash);
		editor.commit();
	}

	/**
	 * 删除奖励信息
	 */
	public void removePrize() {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("make-it Prize", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("mb");
		editor.remove("cash");
		// clear() drops every key in this file, not only mb and cash, once the edit is committed.
		editor.clear();
		editor.commit();
	}

}
