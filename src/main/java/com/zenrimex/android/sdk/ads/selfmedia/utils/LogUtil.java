/*
 * Static pass-throughs to android.util.Log that subclasses inherit unchanged. debug and logDebug
 * both write at debug level, and logError and error differ only in that error also takes a
 * Throwable.
 */
package com.zenrimex.android.sdk.ads.selfmedia.utils;

import android.util.Log;

/**
 * 广告SDK的日志输出，DebugLog、AdsLogger、ZplayDebug 均沿用此类
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    // onoff为false时不输出
    public static void e(String tag, String msg, Throwable e, boolean onoff) {
        // The Throwable still reaches Log.e, so its stack trace is printed when output is on.
        if (onoff) {
            Log.e(tag, msg, e);
        }
    }
}
