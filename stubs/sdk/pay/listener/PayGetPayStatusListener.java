/*
 * Stand-in for the JFT payment SDK's pay status listener (sdk.pay), a billing SDK not served anywhere:
 * status 1 is paid.
 */
package sdk.pay.listener;

public interface PayGetPayStatusListener {

    void onPayStatus(int status);
}
