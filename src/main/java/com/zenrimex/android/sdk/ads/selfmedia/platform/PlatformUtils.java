/*
 * Device check that compares the build manufacturer against a fixed list of vendors.
 */
package com.zenrimex.android.sdk.ads.selfmedia.platform;

import android.os.Build;

/**
 * 机型相关
 */
public class PlatformUtils {
    /** 系统拦截应用内安装下载的APK的厂商*/
    private static final String[] SPECIAL_MANUFACTURERS = {"vivo", "oppo"};

    /**
     * 本机是否无法在应用内安装下载的APK（这类机型点击下载改为浏览器打开）
     */
    public static boolean isSpecialDevice() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return false;
        }
        for (String special : SPECIAL_MANUFACTURERS) {
            // The value is trimmed and compared ignoring case, so " OPPO " matches "oppo". A null
            // manufacturer returns false before the loop starts.
            if (special.equalsIgnoreCase(manufacturer.trim())) {
                return true;
            }
        }
        return false;
    }
}
