/*
 * Posts a request for order details and reads the JSON reply. When its status is "1" or "200", it
 * copies the notify and return URLs, order time, app id, com_key, partner, trade number, key and
 * vector into a JFTOrderinfoEntity and sends it to the Handler with what 100. Any failure sends
 * what 101 with a String: missing url or params, network error, rejected status, or a body that
 * cannot be parsed. Results arrive asynchronously, through the handler only.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.entity.JFTOrderinfoEntity;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.MCErrorCodeUtils;
import com.weldatra.paysdk.utils.MCLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JFT 订单信息请求
 */
public class JFTOrderInfoRequest {
    private static final String TAG = "JFTOrderInfoRequest";
    HttpUtils http = new HttpUtils();
    public String goodsType;

    Handler mHandler;

    /**
     * If the handler is null, mHandler stays null and every result, including the order entity, is
     * dropped.
     */
    public JFTOrderInfoRequest(Handler handler) {
        if (handler != null) {
            this.mHandler = handler;
        }
    }

    /**
     * Notifies the processing results
     *
     * @param result
     * @param data
     */
    private void noticeResult(int result, Object data) {
        // obj is a JFTOrderinfoEntity for what 100 and a String for what 101, so the handler must
        // check what before casting.
        Message msg = new Message();
        msg.what = result;
        msg.obj = data;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }

    public void post(String url, final RequestParams params) {
        if (TextUtils.isEmpty(url) || params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            // This input failure is reported at once, before any network call.
            noticeResult(101, "参数异常");
            return;
        }
        MCLog.e(TAG, "fun#post url = " + url);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                MCLog.e(TAG, "[onFailure] ExceptionCode:" + error.getExceptionCode());
                MCLog.e(TAG, "onFailure" + msg);
                // The handler receives a fixed network-error text; the HttpException code is only
                // logged.
                noticeResult(101, "网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = RequestUtil.getResponse(responseInfo);
                // The entity is created before parsing but sent only on success; any field missing
                // from the reply is set to "" by optString.
                JFTOrderinfoEntity orderInfo = new JFTOrderinfoEntity();


                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Read as text, so both a numeric and a string status of 1 or 200 pass the
                    // check.
                    String status = jsonObject.optString("status");
                    if (!"1".equals(status) && !"200".equals(status)) {
                        String msg;
                        if (!TextUtils.isEmpty(jsonObject
                                .optString("return_msg"))) {
                            msg = jsonObject.optString("return_msg");
                        } else {
                            // parseInt throws when status is empty or not a number. That exception
                            // goes to the generic catch, which reports "其它程序异常" rather than a
                            // server message.
                            msg = MCErrorCodeUtils.getErrorMsg(Integer.parseInt(status));
                        }
                        MCLog.e(TAG, "msg:" + msg);
                        // The failure text is prefixed with "服务器", so a return_msg "x" reaches the
                        // handler as "服务器x".
                        noticeResult(101, "服务器" + msg);
                    } else {
                        orderInfo.setNotifyurl(jsonObject.optString("notifyurl"));
                        orderInfo.setReturnurl(jsonObject.optString("returnurl"));
                        orderInfo.setOrdertime(jsonObject.optString("ordertime"));
                        orderInfo.setAppid(jsonObject.optString("appid"));
                        orderInfo.setCom_key(jsonObject.optString("com_key"));
                        orderInfo.setPartner(jsonObject.optString("partner"));
                        orderInfo.setOut_trade_no(jsonObject.optString("out_trade_no"));

                        // key and vector are copied exactly as the server returns them.
                        orderInfo.setKey(jsonObject.optString("key"));
                        orderInfo.setVector(jsonObject.optString("vector"));

                        noticeResult(100, orderInfo);
                    }
                } catch (JSONException e) {
                    // Raised when the body is not a JSON object, for example an HTML error page.
                    noticeResult(101, "数据解析异常");
                    MCLog.e(TAG, "fun#post JSONException:" + e);
                } catch (Exception e) {
                    noticeResult(101, "其它程序异常");
                    MCLog.e(TAG, "fun#post JSONException: " + e);
                }
            }
        });
    }

}
