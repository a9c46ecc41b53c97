/*
 * Stand-in for the JBY payment SDK's pay result listener (com.fanwei.jubaosdk), a billing SDK not served
 * anywhere: the outcome of FWPay.pay.
 */
package com.fanwei.jubaosdk.common.core;

public interface OnPayResultListener {

    void onSuccess(Integer mchResult, String identifier, String tradeNo);

    void onFailed(Integer mchResult, String message, String tradeNo);
}
