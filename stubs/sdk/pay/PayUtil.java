/*
 * Stand-in for the JFT payment SDK's entry (sdk.pay), a billing SDK not served anywhere. It takes no payment:
 * a token request ends in onPayException and the pay status is always 0 (not paid). It keeps the last token
 * request and pay type it was given, so a test can see them.
 */
package sdk.pay;

import android.app.Activity;

import sdk.pay.listener.PayGetPayStatusListener;
import sdk.pay.listener.PayUtilCallBack;
import sdk.pay.model.TokenParam;

public class PayUtil {

    public static TokenParam lastTokenParam;
    public static int lastTypeid;

    private final PayUtilCallBack callBack;

    public PayUtil(Activity activity, String appid, String key, String vector, String systemName,
                   PayUtilCallBack callBack, boolean debug) {
        this.callBack = callBack;
    }

    public void getToken(TokenParam tokenParam, int typeid) {
        lastTokenParam = tokenParam;
        lastTypeid = typeid;
        callBack.onPayException("unpaid");
    }

    public void getPayStatus(PayGetPayStatusListener listener) {
        listener.onPayStatus(0);
    }

    public void destroy() {
    }
}
