/*
 * Stores string values as UTF-8 files named by key under one cache subdirectory and reads them
 * back whole. Each call opens and closes its own stream, so the only shared state is the directory
 * path. A write replaces any earlier file for the same key.
 */
package com.bravara.redpacket.datacache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存: 每个 key 一个文件, 在应用的缓存目录 ACache 下. 网络不通时 GET 请求用它取上次的结果.
 */
public class ACache {

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        // Each call builds a new instance over the same directory, so separate instances see the
        // same files.
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    /**
     * key 会用作文件名 (调用者传 MD5).
     */
    public void put(String key, String value) {
        // A null value is dropped without notice, and any existing entry for the key is left
        // untouched.
        if (value == null) {
            return;
        }
        // Creates the directory on first write. Its result is ignored, so a failure shows up as an
        // IOException when the stream is opened.
        mCacheDir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(mCacheDir, key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * @return 缓存的内容, 没有时为 null
     */
    public String getAsString(String key) {
        File file = new File(mCacheDir, key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are collected first and decoded once, so a multi-byte character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A read error is reported the same way as a missing key: the caller gets null.
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
