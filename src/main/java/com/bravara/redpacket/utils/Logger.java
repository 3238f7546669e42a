/*
 * Writes messages to Android's log under one fixed tag through a single shared instance. Each
 * message goes through String.valueOf, so null is logged as "null", and info and error simply
 * forward to i and e.
 */
package com.bravara.redpacket.utils;

import android.util.Log;

/**
 * 日志, 写到 android.util.Log, 固定的 tag.
 */
public class Logger {

    private static final String TAG = "redpacket";

    private static final Logger logger = new Logger();

    private Logger() {
    }

    public static Logger getLogger() {
        return logger;
    }

    public void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void info(Object msg) {
        i(msg);
    }

    public void error(Object msg) {
        e(msg);
    }
}
