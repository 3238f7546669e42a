package com.bravara.redpacket.networking.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP client of the tasks. The scheme (http or https) comes from the URL; https uses the
 * default SSL settings of the JVM. The token travels in the "Authorization" header: sent when
 * not empty, and read back from the response (login returns it there).
 * <p/>
 * Never returns null: an IO failure gives code 0.
 */
public class HttpSvr {

    public static final String AUTHOR_HEADER = "Authorization";

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private Context mContext;
    private String mAuthor;
    private volatile HttpURLConnection mConnection;

    public HttpSvr(Context context) {
        this(context, null);
    }

    public HttpSvr(Context context, String author) {
        mContext = context;
        mAuthor = author;
    }

    /**
     * @param ssl not used, the URL decides the scheme
     */
    public ResponseEntity httpPost(String url, String body, boolean ssl) {
        return request("POST", url, body == null ? "" : body);
    }

    /**
     * GET url?query; no "?" when the query is "" or "null".
     *
     * @param ssl not used, the URL decides the scheme
     */
    public ResponseEntity httpGet(String url, String query, boolean ssl) {
        if (query != null && !query.equals("") && !query.equals("null")) {
            url = url + "?" + query;
        }
        return request("GET", url, null);
    }

    /**
     * @return the body of a 200 answer, otherwise null
     */
    public String download(String url) {
        ResponseEntity entity = request("GET", url, null);
        return entity.getCode() == 200 ? entity.getResponse() : null;
    }

    public void destroy() {
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private ResponseEntity request(String method, String url, String body) {
        ResponseEntity entity = new ResponseEntity();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
            mConnection = connection;
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            if (mAuthor != null && !mAuthor.equals("")) {
                connection.setRequestProperty(AUTHOR_HEADER, mAuthor);
            }
            if (body != null) {
                byte[] data = body.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            entity.setCode(code);
            entity.setAuthor(connection.getHeaderField(AUTHOR_HEADER));
            entity.setResponse(in == null ? "" : read(in));
        } catch (IOException e) {
            entity.setCode(0);
            entity.setResponse("");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            mConnection = null;
        }
        return entity;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Percent-encodes only what a URL may not hold (spaces, controls, non-ASCII and a few
     * symbols); "%", "&" and "=" stay, so an already encoded value is not encoded twice.
     */
    private static String encodeUrl(String url) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                builder.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                builder.append((char) c);
            }
        }
        return builder.toString();
    }
}
