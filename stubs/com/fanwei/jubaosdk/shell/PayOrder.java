/*
 * Stand-in for the JBY payment SDK's order (com.fanwei.jubaosdk), a billing SDK not served anywhere.
 */
package com.fanwei.jubaosdk.shell;

public class PayOrder {

    private String amount;
    private String goodsName;
    private String payId;
    private String playerId;

    public PayOrder setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public PayOrder setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public PayOrder setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    public PayOrder setPlayerId(String playerId) {
        this.playerId = playerId;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPayId() {
        return payId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
