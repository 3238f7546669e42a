/*
 * Turns millisecond time stamps into relative or absolute text, and parses dates, using the device
 * clock and the default time zone.
 */
package com.galvono.plug_in.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 毫秒时间戳（文本）转为显示文字：刚刚 / x分钟前 / x小时前 / yyyy-MM-dd HH:mm
     */
    public static String timeToString(String epochMillis) {
        // Text that is not a whole number throws NumberFormatException.
        long time = Long.parseLong(epochMillis);
        long passed = System.currentTimeMillis() - time;
        // A future time gives a negative difference, so it also reads as just now.
        if (passed < MINUTE) {
            return "刚刚";
        } else if (passed < HOUR) {
            // Integer division: 150000 ms passed gives 2 minutes.
            return passed / MINUTE + "分钟前";
        } else if (passed < DAY) {
            return passed / HOUR + "小时前";
        }
        // From one full day onward, the absolute date is shown instead.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 按格式解析时间，失败返回 null
     */
    public static Date toDate(String text, String pattern) {
        try {
            // Only ParseException is caught; an invalid pattern throws IllegalArgumentException
            // from the constructor.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 距离某一时刻（毫秒）还剩多久：x天x小时 / x小时x分钟 / x分钟
     */
    public static String leftTime(long epochMillis) {
        // Past moments clamp to 0 minutes. For example, 90,061,000 ms left shows 1 day 1 hour, and
        // the remaining minute is dropped.
        long left = Math.max(0, epochMillis - System.currentTimeMillis());
        if (left >= DAY) {
            return left / DAY + "天" + left % DAY / HOUR + "小时";
        } else if (left >= HOUR) {
            return left / HOUR + "小时" + left % HOUR / MINUTE + "分钟";
        }
        return left / MINUTE + "分钟";
    }
}
