package com.weldatra.open;

/**
 * 支付结果回调，由游戏方设置
 */
public abstract class ApiCallback {

    /**
     * 杰宝支付结果回调
     */
    public static ApiCallback mJBYPayCallback;

    /**
     * @param code "0" 成功，"-1" 失败
     * @param msg  结果信息
     */
    public abstract void onResult(String code, String msg);
}
