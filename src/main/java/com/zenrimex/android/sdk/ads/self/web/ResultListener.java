/*
 * Callback that receives a network reply's JSON text and its message together.
 */
package com.zenrimex.android.sdk.ads.self.web;

/**
 * 网络请求结果回调，失败时为 (null, "")
 */
public interface ResultListener {

    void onResult(String json, String message);
}
