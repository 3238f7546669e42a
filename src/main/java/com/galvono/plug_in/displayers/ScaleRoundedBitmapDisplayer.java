/*
 * Rounded-corner displayer with the border fixed at zero, so there is no white rim.
 */
package com.galvono.plug_in.displayers;

/**
 * 圆角图片（无边）
 */
public class ScaleRoundedBitmapDisplayer extends RoundedBorderBitmapDisplayer {

    public ScaleRoundedBitmapDisplayer(int radius) {
        super(radius, 0);
    }
}
