package com.bravara.redpacket.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Utility {

    private static final Pattern URL = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);

    /** 大陆手机号: 1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否是 http(s) 地址, null 或空串为 false
     */
    public static boolean verificaUrl(String url) {
        return url != null && URL.matcher(url).matches();
    }

    /**
     * 是否是手机号码
     *
     * @param isMobile 调用处都传 true
     */
    public static boolean isMobileNO(String phone, boolean isMobile) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
