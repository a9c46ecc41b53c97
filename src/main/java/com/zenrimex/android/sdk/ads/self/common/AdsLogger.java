package com.zenrimex.android.sdk.ads.self.common;

import com.zenrimex.android.sdk.ads.selfmedia.utils.LogUtil;

/**
 * 日志输出，见 {@link LogUtil}
 */
public class AdsLogger extends LogUtil {
}
