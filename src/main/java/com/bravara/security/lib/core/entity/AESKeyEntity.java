/*
 * Holds an AES key and its idx, built directly or parsed from the "key={...};idx={...}" text that
 * toString writes, so the two forms round-trip.
 */
package com.bravara.security.lib.core.entity;

import com.bravara.security.lib.core.utils.StringUtils;

public class AESKeyEntity {
    private String key;
    private String idx;

    public AESKeyEntity(String key, String idx) {
        this.key = key;
        this.idx = idx;
    }

    /**
     * Splits on ';' and fills each field from the segment starting with its name; e.g.
     * "key={abc};idx={7}" gives key "abc" and idx "7". Empty input or a missing segment leaves
     * that field null.
     */
    public AESKeyEntity(String result) {
        if (!StringUtils.isEmpty(result)) {
            String[] resultParams = result.split(";");
            for (String resultParam :
                    resultParams) {
                if (resultParam.startsWith("key")) {
                    key = gatValue(resultParam, "key");
                }
                if (resultParam.startsWith("idx")) {
                    idx = gatValue(resultParam, "idx");
                }
            }
        }
    }


    @Override
    public String toString() {
        return "key={" + key + "};" +
                "idx={" + idx + "}";
    }

    /**
     * 获取values
     *
     * @param content 响应内容
     * @return 参数字符串
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getKey() {
        return key;
    }

    public String getIdx() {
        return idx;
    }

}
