package com.lanvanex.konect.sdk;

import org.json.JSONObject;

/**
 * What the SDK calls back; Sdk.getCallback() gives the host's callback or one that does nothing.
 */
public interface INotificationsAsyncCallback {

    void onReady();

    void onLaunchFromNotification(String id, String message, JSONObject extra);

    void onNotification(String id, String message, JSONObject extra, boolean isSilentPush, boolean isBackground);
}
