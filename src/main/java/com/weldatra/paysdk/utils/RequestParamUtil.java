/*
 * Builds a form-encoded key=value string from a map; the pairs follow the map's own iteration
 * order.
 */
package com.weldatra.paysdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求参数工具
 */
public class RequestParamUtil {
    private static final String TAG = "RequestParamUtil";

    /**
     * 拼成表单串 key=value&key=value，键值按 UTF-8 做 URL 编码，null 值记为 ""
     */
    public static String getRequestParamString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair except the first, so there is no trailing
                // ampersand, and an empty map yields an empty string.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Example: goods_name mapped to "a b" becomes goods_name=a+b, because URLEncoder
                // turns spaces into plus signs.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            MCLog.e(TAG, "fun#getRequestParamString UnsupportedEncodingException:" + e);
            // An encoding failure discards the partly built string, so callers get an empty result
            // instead of a truncated form.
            return "";
        }
        return sb.toString();
    }
}
