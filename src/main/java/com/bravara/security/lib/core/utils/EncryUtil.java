package com.bravara.security.lib.core.utils;

import com.bravara.security.lib.core.AES;
import com.bravara.security.lib.core.Digest;
import com.bravara.security.lib.core.RSA;

import java.util.Map;
import java.util.TreeMap;

public class EncryUtil {

    /**
     * 请求参数签名
     *
     * @param param      请求参数
     * @param privateKey 私钥
     * @return 签名
     */
    public static String handleRSA(String param, String privateKey) throws Exception {
        // With no private key the result is "", not an error.
        String sign = "";
        if (StringUtils.isNotEmpty(privateKey)) {
            sign = RSA.sign(param, privateKey);
        }
        return sign;
    }

    /**
     * 请求数据验签
     *
     * @param data     请求参数
     * @param sign     签名
     * @param publickKey 公钥
     * @return true 验签通过
     */
    public static boolean checkDecryptAndSign(String data, String sign, String publickKey) throws Exception {
        // A null or blank signature is trimmed to "" before checking.
        return RSA.checkSign(data, StringUtils.trimToEmpty(sign), publickKey);
    }

    /**
     * 请求数据解密并验签
     *
     * @param data          数据
     * @param sign          签名
     * @param publickKey    公钥
     * @param privateKey 私钥
     * @return true 验签通过
     */
    public static boolean checkDecryptAndSign(String data, String encryptKey, String sign, String publickKey, String privateKey) throws Exception {
        String aesKey;
        try {
            // The AES key arrives RSA-encrypted with our public key. If it cannot be decrypted,
            // the check fails with false instead of throwing.
            aesKey = RSA.decrypt(encryptKey, RSA.preparePrivateKey(privateKey));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The signature covers the decrypted plaintext, so decryption must come first. AES errors
        // still propagate.
        String realData = AES.decryptFromBase64(data, aesKey);

        return RSA.checkSign(realData, StringUtils.trimToEmpty(sign), publickKey);
    }

    /**
     * 数据合并HMAC签名
     *
     * @param map     请求参数
     * @param hmacKey hmac key
     * @return 签名
     */
    public static String handleHmac(TreeMap<String, String> map, String hmacKey) {
        StringBuffer sbuffer = new StringBuffer();
        // TreeMap yields entries in ascending key order, and only the values are joined. Example:
        // {b=2, a=1} becomes "12".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sbuffer.append(entry.getValue());
        }
        String hmacTemp = sbuffer.toString();

        String hmac = "";
        // An empty hmacKey returns "" without signing.
        if (StringUtils.isNotEmpty(hmacKey)) {
            hmac = Digest.hmacSHASign(hmacTemp, hmacKey, "UTF-8");
        }
        return hmac;
    }

}
