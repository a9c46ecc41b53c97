/*
 * Downloads an ad's APK through the system DownloadManager into the app's external Downloads
 * directory. When the download completes, it opens the installer unless silent is set. A receiver
 * registered on the application context waits for this download id's completion broadcast and then
 * unregisters itself. The class also exposes location provider state through the inherited helper.
 */
package com.zenrimex.android.sdk.ads.self.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.zenrimex.android.sdk.ads.self.devicehelper.DeviceInfoUtils;
import com.zenrimex.android.sdk.ads.selfmedia.data.model.AdInfo;
import com.zenrimex.android.sdk.ads.selfmedia.utils.LogUtil;

/**
 * 广告动作：尺寸、权限、定位状态（见DeviceInfoUtils）和APK下载
 */
public class AdActions extends DeviceInfoUtils {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public static boolean isProviderEnabled(Context context, String provider) {
        return isLocationProviderEnabled(context, provider);
    }

    /**
     * 通过系统DownloadManager下载广告的APK，下载完成后打开安装界面（silent为true时只下载）
     */
    public static void startDownload(Context context, AdInfo adInfo, final boolean silent) {
        String url = adInfo.getDownloadUrl();
        if (url == null || url.length() == 0) {
            LogUtil.debug("AdActions", "没有下载地址");
            return;
        }
        // The application context keeps the manager and the receiver usable after the calling
        // activity ends.
        final Context appContext = context.getApplicationContext();
        final DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        // Example: a path ending in game.APK keeps that name, because the check ignores case,
        // while a path ending in get?id=3 gets zplayad_ plus the current millis plus .apk.
        if (fileName == null || !fileName.toLowerCase().endsWith(".apk")) {
            fileName = "zplayad_" + System.currentTimeMillis() + ".apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType(APK_MIME_TYPE);
        request.setTitle(fileName);
        // The notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, fileName);
        final long downloadId = manager.enqueue(request);
        LogUtil.debug("AdActions", "开始下载：" + url);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The completion broadcast fires for every download, so other ids are ignored; -1
                // covers a missing extra.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // The receiver unregisters only once the matching download has finished, so it
                // stays registered until then.
                appContext.unregisterReceiver(this);
                // 下载未成功时为null
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                if (apk == null || silent) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME_TYPE);
                // NEW_TASK is needed to start an activity from a non-activity context, and the
                // read grant lets the installer open the downloaded file's URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                appContext.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
