/*
 * Turns each loaded bitmap into a square holding a circle cut from its centre, made smaller by
 * margin pixels, and gives the result to the image target.
 */
package com.galvono.plug_in.displayers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆形图片：取图片中间的正方形，画内切圆，四周留 margin 像素
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {
    private final int margin;

    public CircleBitmapDisplayer(int margin) {
        this.margin = margin;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 图片居中
        canvas.translate((size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        // The translation moves the bitmap centre to the square's centre, and the shader moves
        // with it; e.g. a 200x100 bitmap gives size 100 and offset (-50, 0), so (100, 50) lands at
        // (50, 50) with radius 50 minus margin.
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, r - margin, paint);
        imageAware.setImageBitmap(out);
    }
}
