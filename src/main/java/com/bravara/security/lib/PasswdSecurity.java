package com.bravara.security.lib;

import com.bravara.security.lib.core.AES;

/**
 * Keeps the login password encrypted in the local database (AES with a key of the app).
 * Reversible: auto-login sends the decrypted password. null in gives null out.
 */
public class PasswdSecurity {

    private static final String KEY = "rp.passwd.k3y#16";

    public static String encryptPassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            return AES.encryptToBase64(password, KEY);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt password failed", e);
        }
    }

    public static String decryptPassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            return AES.decryptFromBase64(password, KEY);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt password failed", e);
        }
    }
}
