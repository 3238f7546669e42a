/*
 * Image view that clips every draw to the largest circle centred in the view. Any drawable shows
 * round, whether ImageLoader loads it from a URL or it is set as a bitmap.
 */
package com.galvono.plug_in.displayers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 圆形头像：图片裁成内切圆显示
 */
public class CircleImageView extends ImageView {
    private final Path mClip = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 用 ImageLoader 加载网络图片 */
    public void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }

    public void loadBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // Rebuilt on each draw so the circle follows size changes, e.g. a 120x80 view clips to
        // radius 40 around (60, 40).
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }
}
