/*
 * Sends a change of the current player's role level to the server. Callers must set type and
 * role_level through the setters before calling post, because post reads both fields as they are.
 * post puts the user id, game id, type and level into a map and turns it into one body string with
 * RequestParamUtil. It wraps that string in a StringEntity and hands it to
 * ChangePlayerLevelRequest, which sends the request and reports the result to the given Handler.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.request.ChangePlayerLevelRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Change player level name
 * 修改角色等级和名称
 */
public class ChangePlayerLevelProcess {
    private static final String TAG = "ChangePlayerLevelProcess";

    /**
     * Sent as decimal text, so a type that was never set goes out as "0".
     */
    private int type;
    /**
     * Used twice: as the role_level body field and passed to the request object, which replaces
     * null or empty with an empty string.
     */
    private String role_level;

    /**
     * Without a handler nothing is sent, since no result could be delivered; this method never
     * sends a Message itself.
     */
    public void post(Handler handler) {
        if (handler == null) {
            MCLog.e(TAG, "fun#post handler is null");
            return;
        }

        Map<String, String> postSign = new HashMap<String, String>();
        postSign.put("user_id", PersonalCenterModel.getInstance().getUserId());
        postSign.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        postSign.put("type", type + "");
        postSign.put("role_level", role_level);

        // If the built string is null or empty, post returns here and the handler gets no message.
        String param = RequestParamUtil.getRequestParamString(postSign);
        if (TextUtils.isEmpty(param)) {
            MCLog.e(TAG, "fun#post param is null");
            return;
        }

        RequestParams params = new RequestParams();
        MCLog.w(TAG, "fun#post postSign:" + postSign.toString());

        // The single-argument StringEntity constructor encodes the body with that class's default
        // charset.
        try {
            StringEntity stringEntity = new StringEntity(param);
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            // Setting params to null sends control to the else branch below, so a body that cannot
            // be encoded is logged and never posted.
            params = null;
            MCLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
        }

        if (params != null) {

            // 获取连接地址
            String origin = MCHConstant.getInstance().getChangeLevelNameUrl();
            // From here on, every result message comes from the request object, and it arrives
            // asynchronously after post returns.
            ChangePlayerLevelRequest changePlayerLevelRequest = new ChangePlayerLevelRequest(handler, role_level);
            changePlayerLevelRequest.post(origin, params);

        } else {
            MCLog.e(TAG, "fun#post RequestParams is null");
        }
    }


    public void setType(int type) {
        this.type = type;
    }


    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }
}
