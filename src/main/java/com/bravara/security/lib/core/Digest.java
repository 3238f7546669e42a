package com.bravara.security.lib.core;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Digest {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * HmacSHA1 of data with key, both encoded with charset, as lowercase hex.
     */
    public static String hmacSHASign(String data, String key, String charset) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(key.getBytes(charset), HMAC_SHA1));
            byte[] sign = mac.doFinal(data.getBytes(charset));
            StringBuilder builder = new StringBuilder();
            for (byte b : sign) {
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            // no checked exception: the callers (EncryUtil.handleHmac) declare none
            throw new IllegalStateException("hmac sign failed", e);
        }
    }
}
