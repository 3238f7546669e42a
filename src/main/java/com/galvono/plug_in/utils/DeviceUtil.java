/*
 * Converts density-independent pixels to device pixels.
 */
package com.galvono.plug_in.utils;

import android.content.Context;

public class DeviceUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 11 dp at density 1.5 is 16.5, which becomes 17.
        return (int) (dp * density + 0.5f);
    }
}
