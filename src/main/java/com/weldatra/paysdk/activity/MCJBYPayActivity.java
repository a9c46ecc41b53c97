/*
 * Starts a payment from the extras handed to the activity. onCreate passes the Bundle to
 * requestJBYPay, which copies its fields into a JBYPayProcess and posts it with jbypayHandler.
 * When the handler gets message 67 carrying a JbyPayOrder, it initializes FWPay with the order's
 * appId, builds a PayOrder and launches the payment with this activity as the result listener,
 * then finishes. The pay library reports through onSuccess or onFailed, which forward "0" or "-1"
 * to ApiCallback.mJBYPayCallback.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fanwei.jubaosdk.common.core.OnPayResultListener;
import com.fanwei.jubaosdk.shell.FWPay;
import com.fanwei.jubaosdk.shell.PayOrder;
import com.weldatra.open.ApiCallback;
import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.entity.JbyPayOrder;
import com.weldatra.paysdk.http.process.JBYPayProcess;
import com.weldatra.paysdk.utils.MCLog;

public class MCJBYPayActivity extends MCBaseActivity implements OnPayResultListener {

    public static final String TAG = "MCJBYPayActivity";

    /**
     * Created without a Looper argument, so it binds to the looper of the thread building the
     * activity and handleMessage runs there.
     */
    private Handler jbypayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 67:
                    JbyPayOrder jbyPayOrder = (JbyPayOrder) msg.obj;
                    String appId = jbyPayOrder.getAppId();
                    // A null appId skips the payment, but the activity still finishes, and no
                    // onResult call is made in that case.
                    if (appId != null) {

                        FWPay.init(MCJBYPayActivity.this, appId, false);

                        PayOrder order=new PayOrder();
                        order.setAmount(jbyPayOrder.getAmount())
                                .setGoodsName(jbyPayOrder.getGoodsName())
                                .setPayId(jbyPayOrder.getPayId())
                                .setPlayerId(jbyPayOrder.getPlayerId());
                        FWPay.pay(MCJBYPayActivity.this,order,0,MCJBYPayActivity.this);

                        // The shared flag is set only on the branch that actually launched a
                        // payment.
                        FlagControl.flag = true;
                    } else {
                        MCLog.e(TAG, "appid is null");
                    }
                    // Reached on both branches, so the activity never stays open after message 67.
                    finish();
                    break;

                // Message 23 carries a string to display.
                case 23:
                    show((String) msg.obj);
                    break;
            }
        }
    };

    private void requestJBYPay(Bundle bundle) {
        // With no extras there is nothing to order, so the activity closes at once without any
        // callback.
        if (bundle == null) {
            finish();
            return;
        }
        JBYPayProcess jbyPayProcess = new JBYPayProcess();

        // Missing keys default to an empty string, so the process never receives null for these
        // fields.
        jbyPayProcess.setGoodsName(bundle.getString("goodsname", ""));
        jbyPayProcess.setGoodsPrice(bundle.getString("goodsprice", ""));
        jbyPayProcess.setRemark(bundle.getString("remark", ""));
        jbyPayProcess.setExtend(bundle.getString("extend", ""));
        jbyPayProcess.setPayType(bundle.getString("paytype", ""));
        jbyPayProcess.setServerName(bundle.getString("serverName", ""));
        jbyPayProcess.setRoleName(bundle.getString("roleName", ""));

        jbyPayProcess.post(jbypayHandler);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取杰宝订单
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        requestJBYPay(bundle);
    }

    @Override
    public void onSuccess(Integer mchResult, String identifier, String tradeNo) {
        MCLog.w(TAG,"onSuccess: ");
        MCLog.w(TAG,"msg: "+identifier);
        MCLog.w(TAG,"order_num: "+tradeNo);
        // Success reports "0" with the identifier; mJBYPayCallback must be set before a payment
        // starts.
        ApiCallback.mJBYPayCallback.onResult("0",identifier);
    }

    @Override
    public void onFailed(Integer mchResult, String message, String tradeNo) {
        MCLog.e(TAG,"jby pay fail");
        MCLog.e(TAG,"s: "+message);
        MCLog.e(TAG,"s1: "+tradeNo);
        // Failure reports "-1" with the library's message.
        ApiCallback.mJBYPayCallback.onResult("-1",message);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
