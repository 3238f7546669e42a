/*
 * Static helpers that show a short toast from a string or a string resource, doing nothing when
 * given no context or no message.
 */
package com.galvono.plug_in.ui;

import android.content.Context;
import android.widget.Toast;

public class UIHelper {
	public static final int RESULT_OK = 0; // 操作成功
	public static final int REQUEST_CODE = 1; // 请求码
	public final static String TAG = "UIHelper";

	public static void ToastMessage(Context cont, String msg) {
		if (cont != null && msg != null) {
			Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void ToastMessage(Context cont, int msg) {
		// A value of 0 or below counts as no message, so nothing is shown.
		if (cont != null && msg > 0) {
			Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void ToastMessage(Context cont, String msg, int time) {
		if (cont != null && msg != null) {
			Toast.makeText(cont, msg, time).show();
		}
	}
}
