/*
 * Thin wrappers that pass the tag and message straight to android.util.Log at warn, error and info
 * levels.
 */
package com.weldatra.paysdk.utils;

import android.util.Log;

/**
 * 日志
 */
public class MCLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
