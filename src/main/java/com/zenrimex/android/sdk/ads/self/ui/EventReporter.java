/*
 * Sends ad events two ways: each tracking URL is hit with a plain GET on one background thread,
 * and the event fields plus stored init data are posted through HttpRequestTask to the report URL.
 * report and reportClick differ only in where the fields come from and which stored key supplies
 * initBackData. It also builds a translucent full-screen dialog and loads drawables by resource
 * name.
 */
package com.zenrimex.android.sdk.ads.self.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenrimex.android.sdk.ads.self.common.store.AppInfoStore;
import com.zenrimex.android.sdk.ads.self.entity.AdEntity;
import com.zenrimex.android.sdk.ads.self.utils.AdActions;
import com.zenrimex.android.sdk.ads.self.web.ResultListener;
import com.zenrimex.android.sdk.ads.selfmedia.entity.ReportRequest;
import com.zenrimex.android.sdk.ads.selfmedia.http.HttpRequestTask;
import com.zenrimex.android.sdk.ads.selfmedia.utils.LogUtil;
import com.zenrimex.android.sdk.ads.selfmedia.view.ResourceUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 事件上报和广告界面的公共方法（尺寸与下载见AdActions）
 */
public class EventReporter extends AdActions {

    /**
     * 视频广告事件：请求各监测链接，再把事件数据加密上报到evUrl
     */
    public static void report(Context context, String[] trackUrls, String evUrl, ReportRequest request) {
        // Video events take their init data from the media_initBackData key.
        send(context, trackUrls, evUrl, request.getFields(), AppInfoStore.getString(context, "media_initBackData"));
    }

    /**
     * 点击事件：请求各点击监测链接，再把点击数据加密上报到reportUrl
     */
    public static void reportClick(Context context, String[] trackUrls, String reportUrl, AdEntity entity) {
        // Click events read the initBackData key instead, but the value is sent under the same
        // parameter name.
        send(context, trackUrls, reportUrl, entity.getFields(), AppInfoStore.getValue(context, "initBackData"));
    }

    private static void send(Context context, final String[] trackUrls, String evUrl, Map<String, String> fields, String initBackData) {
        // The tracking URLs are hit one after another on a single new thread, so a slow URL delays
        // the rest but not the report below.
        if (trackUrls != null && trackUrls.length > 0) {
            new Thread(new Runnable() {
                public void run() {
                    for (String url : trackUrls) {
                        hitTrackUrl(url);
                    }
                }
            }).start();
        }
        // With no report URL, only the tracking hits happen.
        if (evUrl == null || evUrl.length() == 0) {
            return;
        }
        HttpRequestTask task = new HttpRequestTask(evUrl, context);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Null-valued fields, such as an AdEntity's absent planId, are not sent.
            if (field.getValue() != null) {
                task.addParam(field.getKey(), field.getValue());
            }
        }
        // The init data parameter is added only when a value is stored.
        if (initBackData != null) {
            task.addParam("initBackData", initBackData);
        }
        task.send(new ResultListener() {
            @Override
            public void onResult(String json, String message) {
                // A null json is logged as a failure; otherwise the message is logged.
                LogUtil.debug("EventReporter", "上报结果：" + (json == null ? "失败" : message));
            }
        });
    }

    private static void hitTrackUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each tracking URL can take up to 5 s to connect and another 5 s to read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // getResponseCode sends the request and waits for the status; the body is never read.
            LogUtil.debug("EventReporter", "监测 " + conn.getResponseCode() + " " + url);
        } catch (Exception e) {
            LogUtil.debug("EventReporter", "监测失败 " + url);
        } finally {
            // The connection is released even when the request failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 无标题全屏的透明对话框
     */
    public static Dialog createDialog(Activity activity) {
        return new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public static Drawable loadDrawable(String name, Context context) {
        return ResourceUtils.getDrawable(name, context);
    }

    public static Drawable loadNinePatchDrawable(String name, Context context) {
        return ResourceUtils.getNinePatchDrawable(name, context);
    }
}
