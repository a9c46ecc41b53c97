/*
 * Stand-in for the JFT payment SDK's callback (sdk.pay), a billing SDK not served anywhere.
 */
package sdk.pay.listener;

public interface PayUtilCallBack {

    void onPayException(String message);
}
