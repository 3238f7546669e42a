/*
 * Checks that EncryUtil.handleHmac joins a map's values in key order, signs them with HmacSHA1 and
 * returns lowercase hex; an empty or null key gives an empty string.
 */
package com.bravara.security.lib.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TreeMap;

public class EncryUtilTest {

    @Test
    public void hmacJoinsValuesInKeyOrder() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("b", " jumps over the lazy dog");
        // "b" is put first, but TreeMap orders by key, so "a"'s value leads the signed text.
        map.put("a", "The quick brown fox");
        // HmacSHA1("key", "The quick brown fox jumps over the lazy dog"), lowercase hex
        assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9", EncryUtil.handleHmac(map, "key"));
        assertEquals("", EncryUtil.handleHmac(map, ""));
        assertEquals("", EncryUtil.handleHmac(map, null));
    }
}
