/*
 * Carries a request parameter string and its signature, parsed from or written as
 * "param={...};sign={...}".
 */
package com.bravara.security.lib.core.entity;

import com.bravara.security.lib.core.utils.StringUtils;

public class RequestEntity {
    private String param;
    private String sign;

    public RequestEntity(String param, String sign) {
        this.param = param;
        this.sign = sign;
    }

    /**
     * Splits on ';' and assigns each segment by its leading name; e.g. "param={a1};sign={s9}"
     * gives param "a1" and sign "s9". A later segment with the same name overwrites an earlier
     * one.
     */
    public RequestEntity(String result) {
        if (!StringUtils.isEmpty(result)) {
            String[] resultParams = result.split(";");
            for (String resultParam :
                    resultParams) {
                if (resultParam.startsWith("param")) {
                    param = gatValue(resultParam, "param");
                }
                if (resultParam.startsWith("sign")) {
                    sign = gatValue(resultParam, "sign");
                }
            }
        }
    }


    @Override
    public String toString() {
        return String.format("param={%s};sign={%s}", param, sign);
    }

    /**
     * 获取values
     *
     * @param content 响应内容
     * @return 参数字符串
     */
    private String gatValue(String content, String key) {
        // The value runs from just after the prefix to the last '}', so braces inside a value are
        // kept.
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String param() {
        return param;
    }

    public String getSign() {
        return sign;
    }
}
