/*
 * An ImageView that, each time a non-null bitmap is set, writes it to a JPEG in the cache
 * directory and uploads it through OSSPutArraysUtil under OBJECT_KEY_PREFIX. getImageUrl stays
 * null from the moment a bitmap is set until that upload's success callback stores the first
 * returned URL. mPutFile ties the callback to the latest set call, so results for replaced bitmaps
 * are dropped.
 */
package com.bravara.redpacket.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravara.redpacket.utils.Logger;
import com.bravara.redpacket.utils.oss.OSSPutArraysUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 显示并上传图片的 ImageView: setImageBitmap 后把图片存成 jpg 上传到 OSS,
 * 上传成功后 getImageUrl() 返回图片地址, 之前返回 null.
 */
public class PutImageView extends ImageView {

    /** OSS 上的存放目录 */
    private static final String OBJECT_KEY_PREFIX = "online/auth/";

    private String mImageUrl;
    /** 最近一次要上传的文件, 只认它的上传结果 */
    private File mPutFile;

    public PutImageView(Context context) {
        super(context);
    }

    public PutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Cleared before the upload starts, so a URL or pending result from the previous bitmap
        // cannot be returned for this one; setting null just clears.
        mImageUrl = null;
        mPutFile = null;
        if (bm != null) {
            putImage(bm);
        }
    }

    private void putImage(Bitmap bm) {
        final File file;
        try {
            file = File.createTempFile("put_", ".jpg", getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.getLogger().e("save image failed: " + e);
            // When saving fails, nothing is uploaded and the URL stays null.
            return;
        }
        mPutFile = file;
        ArrayList<File> files = new ArrayList<File>();
        files.add(file);
        new OSSPutArraysUtil(getContext(), OBJECT_KEY_PREFIX).putArraysImage(files,
                new OSSPutArraysUtil.OSSPutCompletedCallback() {
                    @Override
                    public void onSuccess(ArrayList<String> urls) {
                        // Example: set A, then B; A's callback arrives later and finds mPutFile
                        // pointing at B's file, so it only deletes A's file.
                        if (mPutFile == file) {
                            mImageUrl = urls.get(0);
                        }
                        file.delete();
                    }
                });
    }
}
