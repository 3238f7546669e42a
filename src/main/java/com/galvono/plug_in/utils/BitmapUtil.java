/*
 * Scales with filtering on, truncating the float size, so a width of 99.9 becomes 99.
 */
package com.galvono.plug_in.utils;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * 把图片缩放到 w × h 像素
     */
    public static Bitmap createScaleBitmap(Bitmap src, float w, float h) {
        return Bitmap.createScaledBitmap(src, (int) w, (int) h, true);
    }
}
