/*
 * getAppManager creates a single shared instance on its first call. AppExit casts its context to
 * Activity, so any other kind of context throws ClassCastException.
 */
package com.galvono.plug_in.common;

import android.app.Activity;
import android.content.Context;

/**
 * 应用退出管理
 */
public class AppManager {
    private static AppManager instance;

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 退出应用：关闭该 Activity 及同一任务中它下面的所有 Activity（不结束进程）
     */
    public void AppExit(Context context) {
        ((Activity) context).finishAffinity();
    }
}
