/*
 * Serializable ad record that holds the IDs plus the click, landing and download URLs, with two
 * static helpers that only forward to DeviceInfoUtils. Nothing here checks or fills the fields.
 * Callers set them through the generated setters and pass the same object to reporting, the in-app
 * browser and the download dialog.
 */
package com.zenrimex.android.sdk.ads.selfmedia.data.model;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenrimex.android.sdk.ads.self.devicehelper.DeviceInfoUtils;
import com.zenrimex.android.sdk.ads.self.devicehelper.DeviceInfoUtils.ConfirmCallback;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 广告数据：点击上报、内置浏览器与下载共用
 */
@Getter
@Setter
public class AdInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mediaId;
    private String adId;
    private String planId;
    private String creativeId;
    private String slotId;
    /** 第三方点击监测链接*/
    private String[] clickTrackUrls;
    /** 点击事件上报地址*/
    private String clickReportUrl;
    /** 内置浏览器打开的落地页*/
    private String targetUrl;
    /** APK下载地址*/
    private String downloadUrl;

    /**
     * 流量下载确认对话框
     */
    public static void confirmDownload(Activity activity, ConfirmCallback callback) {
        DeviceInfoUtils.showTrafficConfirmDialog(activity, callback);
    }

    /**
     * 内置浏览器打开广告落地页
     */
    public static void showDownloadDialog(Activity activity, AdInfo adInfo, DialogInterface.OnDismissListener listener) {
        // The dismiss listener is passed on unchanged, so the caller learns that the dialog closed
        // through it.
        DeviceInfoUtils.showDownloadBrowser(activity, adInfo, listener);
    }
}
