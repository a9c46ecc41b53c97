/*
 * Reads an Android XML resource into flat key/value pairs and turns them into SDK settings.
 * loadConfig walks the pull parser, keeps the last tag name it saw, and stores each text event
 * under that name, so nesting is ignored and a repeated key keeps its last value. The constructor
 * then requires ApplicationId and a strict IsTest value, resolves the icon name to a drawable id
 * through Sdk, and sets flags that either default off unless "true" or default on unless "false".
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * SDK Config
 */
@Data
@AllArgsConstructor
@Builder
class XmlConfig {
    private final String appId;
    private boolean test;
    private String notificationLaunchActivityPackage;
    private String notificationLaunchActivityName;
    private String notificationTitle;
    private int notificationIcon;
    private boolean enableNotificationDialog;
    private boolean enableMessageCenter;
    private boolean enableDefaultNotificationSettings;
    private boolean enableMultipleNotification;
    private boolean openLinkInBrowser;

    public XmlConfig(Context context, int resid) {
        // XMLで設定した情報をconfigに格納
        Map<String, String> config = loadConfig(context, resid);

        // アプリケーションID
        appId = config.get("ApplicationId");
        // アプリケーションIDが設定されていない
        if (appId == null || appId.equals("")) {
            // appId is final with no fallback, so a missing or empty ApplicationId stops
            // construction.
            throw new IllegalStateException("アプリケーションIDが設定されていません");
        }

        // テストフラグ
        String isTest = config.get("IsTest");
        // Only the exact lowercase strings pass; for example "True", "1" or an absent key all
        // throw.
        if(isTest == null || isTest.equals("") || (!isTest.equals("true") && !isTest.equals("false"))) {
            throw new IllegalStateException("isTestフラグが設定されていません");
        }
        this.test = isTest.equals("true");

        // 通知から起動するActivityのpackage
        notificationLaunchActivityPackage = config.get("NotificationLaunchActivityPackage");
        // 通知から起動するActivityの名前
        notificationLaunchActivityName = config.get("NotificationLaunchActivityName");
        // 通知のタイトル
        notificationTitle = config.get("NotificationTitle");
        // 通知のアイコン
        String notificationIconName = config.get("NotificationIcon");
        if (notificationIconName != null && !notificationIconName.equals("")) {
            // The name is resolved as a drawable through the Sdk singleton; 0 stands for no
            // configured icon.
            notificationIcon = Sdk.getInstance().getIdentifier(notificationIconName, "drawable");
        } else {
            notificationIcon = 0;
        }
        // 通知許可ダイアログの利用の有無
        String isEnableNotificationDialog = config.get("EnableNotificationDialog");
        // Defaults to false: only the exact string "true" enables it, so "TRUE" or an absent key
        // leave it off.
        enableNotificationDialog = isEnableNotificationDialog != null && !isEnableNotificationDialog.equals("") && isEnableNotificationDialog.equals("true");
        // メッセージセンターの利用の有無
        String isEnableMessageCenter = config.get("EnableMessageCenter");
        // Same rule as the notification dialog flag: only exact "true" enables it.
        enableMessageCenter = isEnableMessageCenter != null && !isEnableMessageCenter.equals("") && isEnableMessageCenter.equals("true");
        // 端末のデフォルト通知設定の利用の有無
        String isEnableDefaultNotificationSettings = config.get("EnableDefaultNotificationSettings");
        // falseのとき以外は有効。未設定の場合も有効
        enableDefaultNotificationSettings = isEnableDefaultNotificationSettings == null || isEnableDefaultNotificationSettings.equals("") || !isEnableDefaultNotificationSettings.equals("false");
        // 複数同時通知の利用の有無
        String isEnableMultipleNotification = config.get("EnableMultipleNotification");
        // Again, only exact "true" enables it; anything else is false.
        enableMultipleNotification = isEnableMultipleNotification != null && !isEnableMultipleNotification.equals("") && isEnableMultipleNotification.equals("true");
        // リンク先をブラウザで開くかどうか
        String isOpenLinkInBrowser = config.get("OpenLinkInBrowser");
        // falseのとき以外は有効。未設定の場合も有効
        openLinkInBrowser = isOpenLinkInBrowser == null || isOpenLinkInBrowser.equals("") || !isOpenLinkInBrowser.equals("false");
    }

    /**
     * Returns whatever pairs were collected, even if parsing fails partway.
     */
    private Map<String, String> loadConfig(Context context, int resid) {
        Map<String, String> config = new HashMap<>();

        XmlResourceParser xpp = null;
        try {
            xpp  = context.getResources().getXml(resid);
            int eventType = xpp.getEventType();
            String name = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The name is updated on end tags too, so text that follows a closing tag is
                // stored under that closed tag's name.
                if (eventType == XmlPullParser.START_TAG || eventType == XmlPullParser.END_TAG) {
                    name = xpp.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    // The Java literal "\\r" is a backslash followed by r, so these calls strip
                    // those two-character sequences as written, not real line breaks; trim then
                    // removes surrounding whitespace.
                    config.put(name, xpp.getText().replace("\\r", "").replace("\\n", "").trim());
                }
                eventType = xpp.next();
            }
        } catch (Resources.NotFoundException | XmlPullParserException | IOException e) {
            // On failure the partial map is still returned, so the constructor usually then throws
            // for a missing ApplicationId or IsTest.
            e.printStackTrace();
        } finally {
            // The parser is closed on both normal and failing paths.
            if (xpp != null) {
                xpp.close();
            }
        }

        return config;
    }
}
