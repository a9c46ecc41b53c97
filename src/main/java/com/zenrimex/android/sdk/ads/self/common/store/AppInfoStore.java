/*
 * Reads string values from the private zplayad_app_info preferences file; both getters behave the
 * same and return null when the key is absent.
 */
package com.zenrimex.android.sdk.ads.self.common.store;

import android.content.Context;

/**
 * 应用信息存储（SharedPreferences），如 appkey、uuid、media_appKey、media_uuid、media_initBackData
 */
public class AppInfoStore {
    public static final String PREFS_NAME = "zplayad_app_info";

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getString(Context context, String key) {
        return getValue(context, key);
    }
}
