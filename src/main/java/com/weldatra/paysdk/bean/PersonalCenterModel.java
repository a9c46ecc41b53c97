/*
 * Lazily created singleton that reaches the logged-in user through the shared ChannelAndGameInfo
 * instance.
 */
package com.weldatra.paysdk.bean;

/**
 * 个人中心：当前登录用户
 */
public class PersonalCenterModel {
    private static PersonalCenterModel instance;

    /**
     * 登录用户的渠道与游戏信息：即游戏方设置的 ChannelAndGameInfo，未登录时账号为空
     */
    public ChannelAndGameInfo channelAndGame = ChannelAndGameInfo.getInstance();

    public static synchronized PersonalCenterModel getInstance() {
        if (instance == null) {
            instance = new PersonalCenterModel();
        }
        return instance;
    }

    /**
     * 未登录时返回 ""
     */
    public String getUserId() {
        // Gives "" only when the field has been set to null; otherwise it returns
        // ChannelAndGameInfo's userId as is, which is null before setUserId.
        return channelAndGame == null ? "" : channelAndGame.getUserId();
    }
}
