package com.bravara.security.lib;

import com.bravara.security.lib.core.AES;
import com.bravara.security.lib.core.Digest;
import com.bravara.security.lib.core.entity.AESKeyEntity;
import com.bravara.security.lib.core.entity.ResultEntity;
import com.bravara.security.lib.core.utils.StringUtils;

/**
 * Encrypts requests to and decrypts replies from the server's api proxy.
 * <p/>
 * The key store is the text "key={K};idx={I}" (AESKeyEntity) that login, register and
 * find_password return. A message is "idx=I&data=D&sign=S" (ResultEntity): D is the AES Base64 of
 * the plain text with K, S its HmacSHA1 with K (hex).
 */
public class SecurityClient {

    private static final String CHARSET = "UTF-8";

    private static final SecurityClient client = new SecurityClient();

    private volatile AESKeyEntity keyStore;

    private SecurityClient() {
    }

    public static SecurityClient getInstance() {
        return client;
    }

    /**
     * @param key "key={K};idx={I}"; null or "" clears the store
     */
    public void setKeyStore(String key) {
        keyStore = StringUtils.isEmpty(key) ? null : new AESKeyEntity(key);
    }

    /**
     * @param plain the text to send
     * @param sign  whether to add the HmacSHA1 sign
     * @return "idx=I&data=D&sign=S"
     */
    public String encrypt(String plain, boolean sign) throws Exception {
        AESKeyEntity store = key();
        String data = AES.encryptToBase64(plain, store.getKey());
        String s = sign ? Digest.hmacSHASign(plain, store.getKey(), CHARSET) : "";
        return new ResultEntity(store.getIdx(), data, s).toString();
    }

    /**
     * @param body "idx=I&data=D&sign=S" from the server
     * @return the plain text; throws when the sign does not match it
     */
    public String decrypt(String body) throws Exception {
        AESKeyEntity store = key();
        ResultEntity result = new ResultEntity(body);
        if (StringUtils.isEmpty(result.data())) {
            throw new Exception("no data in the reply");
        }
        String plain = AES.decryptFromBase64(result.data(), store.getKey());
        if (!Digest.hmacSHASign(plain, store.getKey(), CHARSET).equals(result.sign())) {
            throw new SecurityException("bad sign");
        }
        return plain;
    }

    private AESKeyEntity key() throws Exception {
        AESKeyEntity store = keyStore;
        if (store == null || StringUtils.isEmpty(store.getKey())) {
            throw new Exception("no key");
        }
        return store;
    }
}
