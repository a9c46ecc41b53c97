/*
 * Maps a request status code to a Chinese message; both 1 and 200 mean success, and any unlisted
 * code, such as 403, yields a message that includes the number.
 */
package com.weldatra.paysdk.utils;

/**
 * 状态码说明
 */
public class MCErrorCodeUtils {

    /**
     * 返回状态码对应的文字，不返回 null
     */
    public static String getErrorMsg(int code) {
        switch (code) {
            case 1:
            case 200:
                return "请求成功";
            case 0:
                return "请求失败";
            case 404:
                return "请求地址不存在";
            case 500:
                return "服务器内部错误";
            default:
                return "未知错误，状态码：" + code;
        }
    }
}
