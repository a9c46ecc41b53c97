/*
 * Posts a payment order request and decodes the reply, which is Base64-encoded JSON. When the
 * status is "1" or "200", it builds a JbyPayOrder from the returned out_trade_no and appid plus
 * the price, name and remark the caller passed in, and sends it to the Handler with what 67. Every
 * failure sends what 23 with a String: missing url or params, network error, rejected status, or a
 * reply that cannot be decoded or parsed. The request is asynchronous, so results arrive only
 * through the handler, from the callback.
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
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.JbyPayOrder;
import com.weldatra.paysdk.utils.Base64;
import com.weldatra.paysdk.utils.MCErrorCodeUtils;
import com.weldatra.paysdk.utils.MCLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JBY 支付下单请求，响应为 Base64 编码
 */
public class JBYPayRequest {
    /**
     * Each instance creates its own HttpUtils client.
     */
    HttpUtils http = new HttpUtils();
    private static final String TAG = "JBYPayRequest";
    Handler mHandler;

    /**
     * A null handler leaves mHandler null, so noticeResult drops every result, including the built
     * order.
     */
    public JBYPayRequest(Handler handler) {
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
        // obj is a JbyPayOrder when what is 67 and a String when what is 23, so the handler must
        // check what before casting.
        Message msg = new Message();
        msg.what = result;
        msg.obj = data;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }

    /**
     *
     * @param url
     * @param params
     * @param price
     * @param name
     * @param remark 备注
     */
    public void post(String url, final RequestParams params,
                     final String price, final String name, final String remark) {
        // price, name and remark are not added to the request; they are only copied into the order
        // built on success.
        if (TextUtils.isEmpty(url) || params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            noticeResult(23, "参数异常");
            return;
        }
        MCLog.e(TAG, "fun#post url " + url);

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                MCLog.e(TAG, "fun#onFailure error = " + error.getExceptionCode());
                MCLog.e(TAG, "onFailure" + msg);
                // The library's error code and message are only logged; the handler gets a fixed
                // network-error text.
                noticeResult(23, "网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JbyPayOrder jbyPayOrder;
                try {
                    // The whole response body is Base64-decoded and read as UTF-8 before JSON
                    // parsing. A body that does not decode or parse throws, and the exception is
                    // caught by one of the handlers below.
                    String result = new String(Base64.decode(responseInfo.result), "utf-8");
                    JSONObject jsonObject = new JSONObject(result);

                    MCLog.e(TAG, "onSuccess: result = " + result);
                    MCLog.e(TAG, "onSuccess retrn_msg = " + jsonObject.optString("return_msg"));

                    // Status is compared as text; optString also turns a numeric 1 or 200 in the
                    // JSON into "1" or "200", so both forms match.
                    String status = jsonObject.optString("status");
                    if (!"1".equals(status) && !"200".equals(status)) {
                        String msg;
                        if (!TextUtils.isEmpty(jsonObject
                                .optString("return_msg"))) {
                            msg = jsonObject.optString("return_msg");
                        } else {
                            // Integer.parseInt throws when status is empty or not a number. For
                            // example, a reply with neither status nor return_msg goes to the last
                            // catch and reports the network-error text with code 23.
                            msg = MCErrorCodeUtils.getErrorMsg(Integer.parseInt(status));
                        }

                        MCLog.e(TAG, "msg:" + msg);
                        noticeResult(23, msg);
                    } else {

                        // 作为订单号
                        String payId = jsonObject.optString("out_trade_no");
                        String appId = jsonObject.optString("appid");

                        String playerId;
                        // If reading the user id fails, the order is still built, with an empty
                        // player id, and is not aborted.
                        try {
                            playerId = PersonalCenterModel.getInstance()
                                    .getUserId();
                        } catch (Exception e) {
                            MCLog.i("message", "添加平台币，参数设置");
                            playerId = "";
                        }
                        // Amount, goods name and remark come from post's arguments; only appId and
                        // payId come from the reply.
                        jbyPayOrder = new JbyPayOrder().setAppId(appId).setAmount(price)
                                .setGoodsName(name).setPayId(payId)
                                .setPlayerId(playerId).setRemark(remark);


                        noticeResult(67, jbyPayOrder);
                    }

                } catch (JSONException e) {
                    noticeResult(23, "解析参数异常");
                    MCLog.e(TAG, "fun#post JSONException:解析参数异常" + e);
                } catch (UnsupportedEncodingException e) {
                    noticeResult(23, "服务器异常");
                    MCLog.e(TAG, "fun#post UnsupportedEncodingException:服务器异常" + e);
                } catch (Exception e) {
                    MCLog.e(TAG, "fun#post Exception:异常" + e);
                    noticeResult(23, "网络异常");
                }
            }


        });
    }
}
