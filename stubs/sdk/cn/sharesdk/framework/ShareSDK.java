/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no package registry serves.
 * Only the members the app calls. There is no SDK to start or stop; every platform shares through
 * Android's own share intent (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** Nothing to start: the share intent needs no setup. */
    public static void initSDK(Context context) {
    }

    /** Nothing to stop. */
    public static void stopSDK(Context context) {
    }

    /** The platform to share to; every name shares through Android's share intent. */
    public static Platform getPlatform(Context context, String name) {
        return new Platform(context);
    }
}
