/*
 * Logging wrappers over android.util.Log that write only when Constants.CONFIG.DEBUG is true; the
 * one-argument forms use the fixed tag below. With DEBUG set to false in Constants, every call
 * here logs nothing.
 */
package com.bravara.redpacket.download.util;

import android.util.Log;

import com.bravara.redpacket.download.Constants;

public class L {

	private static final String TAG = "MultiThreadDownload";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (Constants.CONFIG.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (Constants.CONFIG.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (Constants.CONFIG.DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (Constants.CONFIG.DEBUG) {
			Log.e(tag, msg);
		}
	}

}
