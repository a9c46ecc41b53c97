/*
 * Fixed defaults for the async request task, each returned by a static method that takes no input
 * and reads no state.
 */
package com.zenrimex.android.sdk.ads.utils.async;

/**
 * {@link AsyncRequestTask} 的默认设置。
 */
public final class RequestConfig {

	/** 默认按请求类型选择请求方法。 */
	public static boolean defaultSingleMode() {
		return true;
	}

	/** 默认不显示进度条。 */
	public static boolean defaultShowProgress() {
		return false;
	}

	/** 默认进度条可取消。 */
	public static boolean defaultProgressCancelable() {
		return true;
	}

	/** 默认取消进度条时同时取消任务。 */
	public static boolean defaultProgressCancelOnBack() {
		return true;
	}
}
