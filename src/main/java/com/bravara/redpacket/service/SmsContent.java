/*
 * Watches for SMS database changes and, on each change, reads the newest inbox message and passes
 * the first run of 4 to 8 digits in it to the listener. The caller registers it with a
 * ContentResolver. A change that finds no readable message, or no digit run, produces no callback.
 */
package com.bravara.redpacket.service;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信数据库, 收到验证码短信时取出其中的数字验证码
 */
public class SmsContent extends ContentObserver {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    /**
     * 验证码: 短信里第一串 4 到 8 位的数字
     */
    private static final Pattern CODE = Pattern.compile("\\d{4,8}");

    private Activity mActivity;
    private SmsContentListener mListener;

    public SmsContent(Activity activity, SmsContentListener listener) {
        // A Handler created on the constructing thread makes onChange run on that thread's looper.
        super(new Handler());
        this.mActivity = activity;
        this.mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // 读最新的一条收件箱短信
        Cursor cursor = mActivity.getContentResolver().query(SMS_INBOX,
                new String[]{"body"}, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        String body = null;
        if (cursor.moveToFirst()) {
            body = cursor.getString(cursor.getColumnIndex("body"));
        }
        cursor.close();
        if (body == null) {
            return;
        }
        // A longer run still matches its first eight digits, so "123456789" gives "12345678".
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            // Handler 建在主线程, 这里已在主线程
            mListener.onNumValidate(matcher.group());
        }
    }

    public interface SmsContentListener {
        void onNumValidate(String validate);
    }
}
