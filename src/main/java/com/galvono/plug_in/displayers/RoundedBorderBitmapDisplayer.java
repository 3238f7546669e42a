/*
 * Redraws each loaded bitmap at its own size with corners rounded to radius pixels. With a
 * positive border, a white rounded rectangle first fills the whole area, and the image is then
 * drawn inset by border pixels on each side, leaving a white rim.
 */
package com.galvono.plug_in.displayers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆角图片，外圈留 border 像素宽的白边
 */
public class RoundedBorderBitmapDisplayer implements BitmapDisplayer {
    private final int radius;
    private final int border;

    public RoundedBorderBitmapDisplayer(int radius, int border) {
        this.radius = radius;
        this.border = border;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (border > 0) {
            paint.setColor(Color.WHITE);
            // The paint has no shader yet, so this draws plain white.
            canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        }
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader leaves the bitmap at its own position, so the inset rectangle shows it
        // unscaled with its outer edge hidden under white, e.g. 100x100 with border 4 shows pixels
        // 4 to 96.
        canvas.drawRoundRect(new RectF(border, border, w - border, h - border), radius, radius, paint);
        imageAware.setImageBitmap(out);
    }
}
