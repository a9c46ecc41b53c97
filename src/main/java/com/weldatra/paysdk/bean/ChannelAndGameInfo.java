/*
 * Process-wide holder, created on the first getInstance call, for the game id and the logged-in
 * user's account and user id; each field stays null until the game sets it.
 */
package com.weldatra.paysdk.bean;

/**
 * 渠道与游戏信息：游戏编号及登录用户的账号、用户编号，由游戏方设置
 */
public class ChannelAndGameInfo {
    private static ChannelAndGameInfo instance;

    private String gameId;
    private String account;
    private String userId;

    /**
     * Synchronized so two threads calling it first at the same time still share one instance;
     * PersonalCenterModel holds this same instance.
     */
    public static synchronized ChannelAndGameInfo getInstance() {
        if (instance == null) {
            instance = new ChannelAndGameInfo();
        }
        return instance;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
