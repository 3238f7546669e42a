/*
 * Builds colors by replacing only the alpha byte of an ARGB int.
 */
package com.galvono.plug_in.observablescrollview;

public class ScrollUtils {

    /**
     * 用 alpha（0~1）替换 baseColor 的透明度
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Truncates, then clamps: alpha 0.5 gives 127, and values outside 0..1 become 0 or 255.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        return a | (baseColor & 0x00ffffff);
    }
}
