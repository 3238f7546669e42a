/*
 * Uploads a list of files on an AsyncTask, one HTTP PUT per file in list order, each stored under
 * the configured prefix with a random name. The URLs are collected in the same order and passed to
 * the callback on the main thread only when every upload succeeded. The first failure stops the
 * loop and is logged, and no callback follows. An empty list yields onSuccess with an empty list.
 */
package com.bravara.redpacket.utils.oss;

import android.content.Context;
import android.os.AsyncTask;

import com.bravara.redpacket.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 批量上传图片到 OSS: 每个文件用 HTTP PUT 存到 OSS_HOST + 目录 + 随机文件名,
 * 全部成功后在主线程回调 onSuccess, 按文件顺序给出存好的图片地址.
 */
public class OSSPutArraysUtil {

    private static final String OSS_HOST = "http://oss.redpacket.example/";

    private static final int TIMEOUT = 15 * 1000;

    private String mObjectKeyPrefix;

    /**
     * @param objectKeyPrefix 存放目录, 如 "online/packethall/"
     */
    public OSSPutArraysUtil(Context context, String objectKeyPrefix) {
        mObjectKeyPrefix = objectKeyPrefix;
    }

    public void putArraysImage(final ArrayList<File> files, final OSSPutCompletedCallback callback) {
        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                ArrayList<String> urls = new ArrayList<String>();
                try {
                    for (File file : files) {
                        // The URL is built before the upload but added only after putObject
                        // returns, so the list never holds a failed file.
                        String url = OSS_HOST + mObjectKeyPrefix + objectName(file);
                        putObject(url, file);
                        urls.add(url);
                    }
                    return urls;
                } catch (IOException e) {
                    Logger.getLogger().e("oss put failed: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<String> urls) {
                if (urls != null && callback != null) {
                    callback.onSuccess(urls);
                }
            }
        }.execute();
    }

    /**
     * 随机文件名, 保留原扩展名
     */
    private static String objectName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Example: "photo.jpg" becomes 32 hex characters plus ".jpg". Only the text after the last
        // dot is kept, so "a.tar.gz" keeps ".gz", and a name with no dot gets no extension.
        return UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
    }

    private static void putObject(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // The type is guessed from the file name; when no type is known, the header is left
            // out.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type != null) {
                conn.setRequestProperty("Content-Type", type);
            }
            // Fixed-length streaming sends the body with a Content-Length equal to the file size
            // instead of buffering it all.
            conn.setFixedLengthStreamingMode(file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            int code = conn.getResponseCode();
            // Any 2xx code passes: 201 gives 2 and passes, while 403 gives 4 and throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
        } finally {
            // The connection is disconnected even when writing or the status check throws.
            conn.disconnect();
        }
    }

    public interface OSSPutCompletedCallback {
        void onSuccess(ArrayList<String> urls);
    }
}
