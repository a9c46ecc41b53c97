/*
 * Holds one process-wide flag in a volatile static, so a change made on one thread is seen by
 * readers on other threads.
 */
package com.zenrimex.android.sdk.ads.self.config;

/**
 * 下载设置
 */
public class DownloadSettings {
    private static volatile boolean useSystemBrowser = false;

    // 为true时，内置浏览器中的APK下载链接交由系统浏览器打开
    public static boolean useSystemBrowser() {
        return useSystemBrowser;
    }

    public static void setUseSystemBrowser(boolean use) {
        useSystemBrowser = use;
    }
}
