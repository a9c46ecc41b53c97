package com.zenrimex.android.sdk.ads.utils.async;

/**
 * {@link AsyncRequestTask} 的结果回调，data 可能为 null。
 */
public interface ResultCallback {

	void onResult(String data, String msg);
}
