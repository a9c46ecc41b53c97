package com.weldatra.paysdk.utils;

/**
 * Base64 解码
 */
public class Base64 {

    /**
     * 解码 Base64 文本（忽略换行），格式错误时抛 IllegalArgumentException
     */
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
