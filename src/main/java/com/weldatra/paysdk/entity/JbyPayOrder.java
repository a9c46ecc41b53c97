/*
 * Order for the JBY payment, filled by chaining its setters, for example new
 * JbyPayOrder().setAppId(id).setAmount("6.00").setGoodsName(name); each field stays null until it
 * is set.
 */
package com.weldatra.paysdk.entity;

/**
 * 杰宝支付订单
 */
public class JbyPayOrder {
    private String appId;
    /**
     * The amount is kept exactly as the string given; nothing here converts or validates it.
     */
    private String amount;
    private String goodsName;
    private String payId;
    private String playerId;
    private String remark;

    public String getAppId() {
        return appId;
    }

    public JbyPayOrder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public JbyPayOrder setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public JbyPayOrder setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public String getPayId() {
        return payId;
    }

    public JbyPayOrder setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    public String getPlayerId() {
        return playerId;
    }

    public JbyPayOrder setPlayerId(String playerId) {
        this.playerId = playerId;
        return this;
    }

    /**
     * Returns this like the other setters, so it can sit anywhere in a chain.
     */
    public JbyPayOrder setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}
