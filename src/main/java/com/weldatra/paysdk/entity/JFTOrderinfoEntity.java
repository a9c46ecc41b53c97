/*
 * Serializable order record for the JFT payment: eleven String fields, each with a getter and a
 * setter, so an order can be carried as an Intent extra or in a Bundle.
 */
package com.weldatra.paysdk.entity;

import java.io.Serializable;

/**
 * 竣付通订单信息
 */
public class JFTOrderinfoEntity implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape; adding,
     * removing or retyping a field makes copies serialized before the change fail to read back.
     */
    private String goods_name;
    /**
     * money and ordertime are plain strings: nothing here parses or checks them, and every field
     * stays null until its setter runs.
     */
    private String money;
    private String partner;
    private String appid;
    private String com_key;
    private String key;
    private String vector;
    private String returnurl;
    private String notifyurl;
    private String out_trade_no;
    private String ordertime;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCom_key() {
        return com_key;
    }

    public void setCom_key(String com_key) {
        this.com_key = com_key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVector() {
        return vector;
    }

    public void setVector(String vector) {
        this.vector = vector;
    }

    public String getReturnurl() {
        return returnurl;
    }

    public void setReturnurl(String returnurl) {
        this.returnurl = returnurl;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }
}
