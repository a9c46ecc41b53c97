/*
 * Turns a possibly missing xUtils response into its body text, and gives an empty string when the
 * response or its result is null.
 */
package com.weldatra.paysdk.http;

import com.lidroid.xutils.http.ResponseInfo;

/**
 * 请求结果工具
 */
public class RequestUtil {

    /**
     * 返回服务器应答文本，无应答时返回 ""，不抛异常
     */
    public static String getResponse(ResponseInfo<String> responseInfo) {
        if (responseInfo == null || responseInfo.result == null) {
            return "";
        }
        return responseInfo.result;
    }
}
