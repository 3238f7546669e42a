/*
 * Computes an MD5 digest of a string and writes it as 32 lowercase hex digits, two for each digest
 * byte. Any failure, such as an unknown charset name, yields null instead of an exception.
 */
package com.bravara.redpacket.payment.wxpay;

import java.security.MessageDigest;

/**
 * MD5 摘要, 32 位小写十六进制.
 */
public class MD5Util {

    /**
     * @param origin      原文
     * @param charsetname 编码, 为 null 或 "" 时用默认编码
     * @return 摘要, 出错时为 null
     */
    public static String MD5Encode(String origin, String charsetname) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes;
            if (charsetname == null || charsetname.equals("")) {
                bytes = origin.getBytes();
            } else {
                bytes = origin.getBytes(charsetname);
            }
            return toHex(md.digest(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Writes the high nibble and then the low nibble; masking with 0xf drops the sign
            // extension of negative bytes, so 0xAB (-85) gives 10 and 11, written as "ab".
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
