/*
 * Stand-in for the JBY payment SDK's entry (com.fanwei.jubaosdk), a billing SDK not served anywhere. It takes
 * no payment: every order is answered unpaid through onFailed. It keeps the app id and the last order it was
 * given, so a test can see them.
 */
package com.fanwei.jubaosdk.shell;

import android.app.Activity;

import com.fanwei.jubaosdk.common.core.OnPayResultListener;

public class FWPay {

    public static String appId;
    public static PayOrder lastOrder;

    public static void init(Activity activity, String appId, boolean debug) {
        FWPay.appId = appId;
    }

    public static void pay(Activity activity, PayOrder order, int payType, OnPayResultListener listener) {
        lastOrder = order;
        listener.onFailed(-1, "unpaid", order.getPayId());
    }
}
