/*
 * Holds the idx, data and sign of a result, read from and written as an '&'-joined
 * "idx=...&data=...&sign=..." string without braces.
 */
package com.bravara.security.lib.core.entity;

import com.bravara.security.lib.core.utils.StringUtils;

public class ResultEntity {
    private String idx;
    private String data;
    private String sign;

    public ResultEntity(String idx, String data, String sign) {
        this.idx = idx;
        this.data = data;
        this.sign = sign;
    }

    /**
     * Segments are split on '&', so a value that itself contains '&' is cut short; e.g.
     * "idx=3&data=abc&sign=xyz" yields idx "3", data "abc" and sign "xyz".
     */
    public ResultEntity(String result) {
        if (!StringUtils.isEmpty(result)) {
            String[] resultParams = result.split("&");
            for (String resultParam :
                    resultParams) {
                if (resultParam.startsWith("idx")) {
                    idx = gatValue(resultParam, "idx");
                }
                if (resultParam.startsWith("data")) {
                    data = gatValue(resultParam, "data");
                }
                if (resultParam.startsWith("sign")) {
                    sign = gatValue(resultParam, "sign");
                }
            }
        }
    }


    @Override
    public String toString() {
        return "idx=" + idx +
                "&data=" + data +
                "&sign=" + sign;
    }

    /**
     * 获取values
     *
     * @param content 响应内容
     * @return 参数字符串
     */
    private String gatValue(String content, String key) {
        // The value is everything after the first "name=" to the segment's end, so "data=a=b"
        // keeps its inner '=' and gives "a=b".
        String prefix = key + "=";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.length());
    }

    public String data() {
        return data;
    }

    public String sign() {
        return sign;
    }
}
