/*
 * A plain View whose only addition reports its background as an ARGB colour.
 */
package com.bravara.redpacket.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 贺卡画笔的颜色块, 颜色就是它的背景色(android:background).
 */
public class ColorSelectorView extends View {

    public ColorSelectorView(Context context) {
        super(context);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 背景色(ARGB); 背景不是纯色时为黑色
     */
    public int getBackgroundColor() {
        Drawable background = getBackground();
        // Any other drawable, such as a gradient, a state list or a bitmap, and a missing
        // background (instanceof is false for null) give opaque black.
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        return Color.BLACK;
    }
}
