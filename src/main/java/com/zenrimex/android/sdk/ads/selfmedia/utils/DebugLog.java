package com.zenrimex.android.sdk.ads.selfmedia.utils;

/**
 * 日志输出，见 {@link LogUtil}
 */
public class DebugLog extends LogUtil {
}
