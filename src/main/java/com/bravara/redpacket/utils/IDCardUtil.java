/*
 * Checks an 18-character ID number step by step: length, digits in the first 17, a birth date from
 * 1900 up to now, then the check character. It returns the message for the first step that fails,
 * or an empty string when all pass.
 */
package com.bravara.redpacket.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18 位居民身份证号码校验: 前 17 位数字, 出生日期有效, 末位校验码(GB 11643, 模 11)正确.
 */
public class IDCardUtil {

    /** 前 17 位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和模 11 后对应的校验码 */
    private static final String CHECK_CODES = "10X98765432";

    /**
     * @return 有效时返回 "", 否则返回错误提示
     */
    public static String IDCardValidate(String IDStr) {
        if (IDStr == null || IDStr.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String body = IDStr.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return "身份证号码前17位应该都是数字";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects a month 13 or a day 32 instead of rolling it over.
        format.setLenient(false);
        try {
            Date birthday = format.parse(body.substring(6, 14));
            if (birthday.before(format.parse("19000101")) || birthday.after(new Date())) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 167 gives 167 % 11 = 2, so the last character must be X; a
        // lowercase x also passes because of toUpperCase.
        char check = CHECK_CODES.charAt(sum % 11);
        if (Character.toUpperCase(IDStr.charAt(17)) != check) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
