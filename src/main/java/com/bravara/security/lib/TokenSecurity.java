package com.bravara.security.lib;

import com.bravara.security.lib.core.AES;

/**
 * Keeps the token and the key store encrypted in the local database (AES with a key of the
 * app). Reversible; null in gives null out (there is no token after registration).
 */
public class TokenSecurity {

    private static final String KEY = "rp.token.k3y#016";

    public static String encryptToken(String token) {
        if (token == null) {
            return null;
        }
        try {
            return AES.encryptToBase64(token, KEY);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt token failed", e);
        }
    }

    public static String decryptToken(String token) {
        if (token == null) {
            return null;
        }
        try {
            return AES.decryptFromBase64(token, KEY);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt token failed", e);
        }
    }
}
