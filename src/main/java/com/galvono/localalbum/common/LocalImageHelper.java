/*
 * Holds one process-wide instance of the album state that the picker screen and its caller share:
 * the picked images, how many were picked, and whether the last pick was confirmed. init must run
 * before getInstance, which returns null until then, and each init replaces the instance and drops
 * earlier picks. getImages asks MediaStore for image ids and turns each into a content URI.
 */
package com.galvono.localalbum.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册的共享状态：已选图片、本次选择是否确认、已选张数；并从 MediaStore 读出手机里的图片。
 */
public class LocalImageHelper {
    private static LocalImageHelper instance;

    /**
     * Used only to reach the content resolver in getImages.
     */
    private final Context context;
    /**
     * getCheckedItems hands out this same list object, so callers change it in place and never get
     * a copy.
     */
    private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
    private int currentSize;
    private boolean resultOk;

    private LocalImageHelper(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new LocalImageHelper(context);
    }

    public static LocalImageHelper getInstance() {
        return instance;
    }

    /**
     * 手机里的全部图片，新的在前。缩略图与原图同一 URI（由 ImageLoader 按控件大小缩小）。
     */
    public List<LocalFile> getImages() {
        List<LocalFile> images = new ArrayList<LocalFile>();
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(base, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The resolver may return null instead of a cursor; an empty list is returned then.
        if (cursor == null) {
            return images;
        }
        while (cursor.moveToNext()) {
            String uri = ContentUris.withAppendedId(base, cursor.getLong(0)).toString();
            LocalFile file = new LocalFile();
            file.setOriginalUri(uri);
            file.setThumbnailUri(uri);
            images.add(file);
        }
        cursor.close();
        return images;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    public static class LocalFile {
        private String originalUri;
        private String thumbnailUri;

        /** content://media/... 形式的图片 URI */
        public String getOriginalUri() {
            return originalUri;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }
    }
}
