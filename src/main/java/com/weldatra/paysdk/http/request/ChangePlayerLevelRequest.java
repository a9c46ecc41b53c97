/*
 * Posts a prepared request body to a URL with xUtils HttpUtils and turns the outcome into a
 * Message for the Handler given at construction. On success the Message's what is 86; on any
 * failure it is 85; obj always carries a text message. Failure covers a missing URL or params, a
 * network error, a status other than 200 or 1, and a body that cannot be parsed. The send is
 * asynchronous, so post returns before the result message is sent, except when the input check
 * fails.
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
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.MCErrorCodeUtils;
import com.weldatra.paysdk.utils.MCLog;

import org.json.JSONObject;

/**
 * Change player level
 * 角色等级
 */
public class ChangePlayerLevelRequest {

    private static final String TAG = "ChangePlayerLevelRequest";
    /**
     * Each request object creates its own HttpUtils client.
     */
    HttpUtils http = new HttpUtils();

    Handler mHandler;
    String mRole_level;

    /**
     * With a null handler, mHandler stays null and noticeResult drops every result without a
     * trace.
     */
    public ChangePlayerLevelRequest(Handler handler, String role_level) {
        if (handler != null) {
            this.mHandler = handler;
        }
        if (!TextUtils.isEmpty(role_level)) {
            this.mRole_level = role_level;
        } else {
            mRole_level = "";
        }
    }

    /**
     * Notifies the processing results
     * 通知处理结果
     *
     * @param result
     * @param data
     */
    private void noticeResult(int result, Object data) {
        // The handler must switch on what and cast obj; obj is always a String in this class.
        Message msg = new Message();
        msg.what = result;
        msg.obj = data;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }


    public void post(String url, final RequestParams params) {
        if (TextUtils.isEmpty(url) || params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            // This failure is reported at once, on the caller's thread, before any network call.
            noticeResult(85, "参数为空");
            return;
        }
        MCLog.w(TAG, "fun#post url = " + url);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                MCLog.e(TAG, "onFailure" + msg);
                MCLog.e(TAG, "onFailure" + error.getExceptionCode() + error.getStackTrace() + error.getMessage());
                // The library's error text is only logged; the handler gets a fixed Chinese
                // network-error message.
                noticeResult(85, "网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = RequestUtil.getResponse(responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getInt throws if status is missing or not a number. That exception is caught
                    // below and reported as the parse-error message, not as a server message.
                    int status = jsonObject.getInt("status");
                    // Both 200 and 1 count as success. The success text may be empty, because
                    // optString returns "" when return_msg is absent.
                    if (200 == status || 1 == status) {
                        // success
                        noticeResult(86, jsonObject.optString("return_msg"));
                        return;
                    }
                    String msg;
                    // The server's return_msg is used first. Only when it is empty is the status
                    // looked up in MCErrorCodeUtils; for example, status 3 with no return_msg
                    // reports whatever that lookup returns for 3.
                    if (!TextUtils.isEmpty(jsonObject.optString("return_msg"))) {
                        msg = jsonObject.optString("return_msg");
                    } else {
                        msg = MCErrorCodeUtils.getErrorMsg(status);
                    }
                    MCLog.e(TAG, "msg:" + msg);
                    noticeResult(85, msg);
                } catch (Exception e) {
                    noticeResult(85, "解析数据异常");
                }
            }
        });
    }

}
