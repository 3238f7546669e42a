/*
 * Holds a public key, private key and modulus as strings, converting to and from the text
 * "public={...};private={...};modulus={...}" that the string constructor parses and toString
 * writes.
 */
package com.bravara.security.lib.core.entity;

import com.bravara.security.lib.core.utils.StringUtils;

public class KeyPairEntity {
    private String publicKey;
    private String privateKey;
    private String modulus;

    public KeyPairEntity(String publicKey, String privateKey, String modulus) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.modulus = modulus;
    }

    /**
     * Each ';'-separated segment sets the field whose name it starts with. A value containing ';'
     * is cut at that point, and empty input leaves all three fields null.
     */
    public KeyPairEntity(String keyPair) {
        if (!StringUtils.isEmpty(keyPair)) {
            String[] resultParams = keyPair.split(";");
            for (String resultParam :
                    resultParams) {
                if (resultParam.startsWith("public")) {
                    publicKey = gatValue(resultParam, "public");
                }
                if (resultParam.startsWith("private")) {
                    privateKey = gatValue(resultParam, "private");
                }
                if (resultParam.startsWith("modulus")) {
                    modulus = gatValue(resultParam, "modulus");
                }
            }
        }
    }


    @Override
    public String toString() {
        return "public={" + publicKey + "};" +
                "private={" + privateKey + "};" +
                "modulus={" + modulus + "}";
    }

    /**
     * Writes only the public part, so parsing it back yields an entity whose private key and
     * modulus are null.
     */
    public String toPublicKeyString() {
        return "public={" + publicKey + "}";
    }

    /**
     * 获取values
     *
     * @param content 响应内容
     * @return 参数字符串
     */
    private String gatValue(String content, String key) {
        // Takes the text after the first "name={" up to the segment's last '}'; e.g.
        // "modulus={ab}" gives "ab". A segment with no '}' makes substring throw
        // StringIndexOutOfBoundsException.
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String publicKey() {
        return publicKey;
    }

    public String privateKey() {
        return privateKey;
    }

    public String modulus() {
        return modulus;
    }

}
