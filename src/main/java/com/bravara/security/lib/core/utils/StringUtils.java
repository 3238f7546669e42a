package com.bravara.security.lib.core.utils;

public class StringUtils {

    /**
     * null or "" is empty; " " is not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null gives "", otherwise the trimmed text.
     */
    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }
}
