package com.bravara.redpacket.networking.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request parameters: "k1=v1&k2=v2" from key/value pairs (values are not URL-encoded,
 * a null value is written as ""), and the JSON form used by encrypted requests.
 */
public class ParamUtil {

    /**
     * @param kv key1, value1, key2, value2 ...
     */
    public static String createTaskPostParam(String... kv) {
        return join(kv);
    }

    /**
     * Same format as createTaskPostParam.
     */
    public static String createTaskGetParam(String... kv) {
        return join(kv);
    }

    /**
     * "k1=v1&k2=v2" to {"k1":"v1","k2":"v2"}; each pair is split on its first "=".
     * "" and "null" give {}.
     */
    public static String createJsonParam(String param) throws JSONException {
        JSONObject json = new JSONObject();
        if (param != null && !param.equals("") && !param.equals("null")) {
            for (String pair : param.split("&")) {
                if (pair.equals("")) {
                    continue;
                }
                int index = pair.indexOf('=');
                if (index < 0) {
                    json.put(pair, "");
                } else {
                    json.put(pair.substring(0, index), pair.substring(index + 1));
                }
            }
        }
        return json.toString();
    }

    private static String join(String... kv) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(kv[i]).append('=').append(kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return builder.toString();
    }
}
