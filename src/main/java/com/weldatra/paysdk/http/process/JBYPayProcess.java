/*
 * Collects order details through setters, then post builds a form from the current user id, the
 * game id and those details. It URL-encodes the form into a request body and hands it, with the
 * pay URL, to JBYPayRequest, which reports to the given handler. The setters must be called before
 * post, because unset fields go out as empty values. A null handler, an empty form string or an
 * encoding failure ends post after logging an error, and no request is made.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.request.JBYPayRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 杰宝支付下单
 */
public class JBYPayProcess {
    private static final String TAG = "JBYPayProcess";

    private String goodsName;
    private String goodsPrice;
    private String remark;
    private String extend;
    private String payType;
    private String serverName;
    private String roleName;

    /**
     * 用当前用户、游戏和订单信息拼成表单交给 JBYPayRequest，结果发到 handler
     */
    public void post(Handler handler) {
        if (handler == null) {
            MCLog.e(TAG, "fun#post handler is null");
            return;
        }

        // HashMap has no fixed key order, so the pairs in the body may not follow the order in
        // which they are put here.
        Map<String, String> postSign = new HashMap<String, String>();
        postSign.put("user_id", PersonalCenterModel.getInstance().getUserId());
        postSign.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        postSign.put("goods_name", goodsName);
        postSign.put("goods_price", goodsPrice);
        postSign.put("remark", remark);
        postSign.put("extend", extend);
        postSign.put("pay_type", payType);
        postSign.put("server_name", serverName);
        postSign.put("role_name", roleName);

        String param = RequestParamUtil.getRequestParamString(postSign);
        // With nine keys, a successful build always contains at least one pair, so an empty string
        // here means the UTF-8 encoding failed.
        if (TextUtils.isEmpty(param)) {
            MCLog.e(TAG, "fun#post param is null");
            return;
        }

        RequestParams params = new RequestParams();
        MCLog.w(TAG, "fun#post postSign:" + postSign.toString());
        try {
            // The body is already URL-encoded ASCII, so the entity's default charset leaves it
            // unchanged.
            params.setBodyEntity(new StringEntity(param));
        } catch (UnsupportedEncodingException e) {
            MCLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
            return;
        }

        // 获取连接地址
        String origin = MCHConstant.getInstance().getJBYPayUrl();
        // Price, name and remark are passed again alongside the encoded body, which already holds
        // them.
        new JBYPayRequest(handler).post(origin, params, goodsPrice, goodsName, remark);
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
