/*
 * Process-wide holder for the payment server's base address; each URL getter appends a fixed path
 * to it.
 */
package com.weldatra.paysdk.config;

/**
 * 支付服务器地址，由游戏方设置（如 http://host:port）
 */
public class MCHConstant {
    private static MCHConstant instance;

    private String ipAddress = "";

    public static synchronized MCHConstant getInstance() {
        if (instance == null) {
            instance = new MCHConstant();
        }
        return instance;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * 修改角色等级和名称（type 2 等级，1 名称）
     */
    public String getChangeLevelNameUrl() {
        return ipAddress + "/pay/role/update";
    }

    /**
     * 杰宝支付下单
     */
    public String getJBYPayUrl() {
        return ipAddress + "/pay/jby/order";
    }
}
