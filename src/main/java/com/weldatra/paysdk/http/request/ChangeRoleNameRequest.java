/*
 * Posts a prepared request body to a URL with xUtils HttpUtils and reports the outcome to the
 * Handler given at construction. On success the Message's what is 86; on failure it is 85; obj
 * holds the text to show. Failure covers a missing URL or params, a network error, a status other
 * than 200 or 1, and a body that is not JSON. Results reach the handler from the asynchronous
 * callback; only the input check replies at once.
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
 * Change player role name
 * 角色名称
 */
public class ChangeRoleNameRequest {

    private static final String TAG = "ChangePlayerLevelRequest";
    /**
     * Each instance uses its own HttpUtils client.
     */
    HttpUtils http = new HttpUtils();

    Handler mHandler;
    String mRole_name;

    /**
     * If the handler is null, mHandler stays null and noticeResult drops all results.
     */
    public ChangeRoleNameRequest(Handler handler, String role_name) {
        if (handler != null) {
            this.mHandler = handler;
        }
        if (!TextUtils.isEmpty(role_name)) {
            this.mRole_name = role_name;
        } else {
            mRole_name = "";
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
        // obj is always a String here, so the handler can cast it after checking what.
        Message msg = new Message();
        msg.what = result;
        msg.obj = data;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }


    public void post(String url, final RequestParams params) {
        if (TextUtils.isEmpty(url) || params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            // Reported right away, before any network call is made.
            noticeResult(85, "参数为空");
            return;
        }
        MCLog.w(TAG, "fun#post url = " + url);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                MCLog.e(TAG, "onFailure" + msg);
                MCLog.e(TAG, "onFailure" + error.getExceptionCode() + error.getStackTrace() + error.getMessage());
                // The handler gets a fixed network-error text; the HttpException details are only
                // logged.
                noticeResult(85, "网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = RequestUtil.getResponse(responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt returns 0 when status is missing or not numeric, so such a reply
                    // takes the failure path below instead of the parse-error catch. For example,
                    // {} with no return_msg reports MCErrorCodeUtils' message for 0.
                    int status = jsonObject.optInt("status");
                    // Status 200 or 1 means success; return_msg may be absent, in which case the
                    // handler receives "".
                    if (200 == status || 1 == status) {
                        // success
                        noticeResult(86, jsonObject.optString("return_msg"));
                        return;
                    }
                    String msg;
                    // A non-empty return_msg from the server wins; otherwise the status code is
                    // mapped to a message by MCErrorCodeUtils.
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
