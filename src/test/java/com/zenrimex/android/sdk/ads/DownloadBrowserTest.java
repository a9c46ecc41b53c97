/*
 * Tests the in-app ad browser dialog and its APK download flow. Each test gets a fresh local
 * server and an AdInfo whose target, click-track and click-report URLs point at it.
 * showDownloadBrowser opens a dialog holding a BrowserView whose first child is the WebView; the
 * helpers here reach views by their index in that tree, so layout changes break them. An APK link
 * is enqueued with DownloadManager, asked about first on mobile data, or handed to the system
 * browser when DownloadSettings says so. A completion broadcast opens the installer only for a
 * successful download. tearDown resets the static browser setting so it does not leak between
 * tests.
 */
package com.zenrimex.android.sdk.ads;

import static com.zenrimex.android.sdk.ads.AdsTestSupport.awaitReport;
import static com.zenrimex.android.sdk.ads.AdsTestSupport.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrimex.android.sdk.ads.self.config.DownloadSettings;
import com.zenrimex.android.sdk.ads.self.devicehelper.DeviceInfoUtils;
import com.zenrimex.android.sdk.ads.self.ui.BrowserView;
import com.zenrimex.android.sdk.ads.self.utils.AdActions;
import com.zenrimex.android.sdk.ads.selfmedia.data.model.AdInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadBrowserTest {
    private StandInServer server;
    private Activity activity;
    private AdInfo info;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        info = new AdInfo();
        info.setAdId("ad-7");
        info.setSlotId("slot-7");
        info.setTargetUrl(server.url("/landing"));
        info.setClickTrackUrls(new String[] {server.url("/ads/track/click")});
        info.setClickReportUrl(server.url("/ads/report"));
    }

    @After
    public void tearDown() {
        DownloadSettings.setUseSystemBrowser(false);
        server.stop();
    }

    private DownloadManager downloads() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Opens the browser dialog; returns its WebView. */
    private WebView openBrowser(List<String> dismissed) {
        // The dismiss listener records each dismissal, so tests can count how often the dialog
        // closed.
        DeviceInfoUtils.showDownloadBrowser(activity, info, d -> dismissed.add("dismissed"));
        ViewGroup container = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 of the content container is the BrowserView, and its child 0 is the WebView.
        return (WebView) ((BrowserView) container.getChildAt(0)).getChildAt(0);
    }

    private void startApkDownload(WebView web, String url) {
        // Calls the WebView's download listener directly with an octet-stream type and a length of
        // 100. Only the URL decides which branch is taken.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "ua", null, "application/octet-stream", 100);
    }

    @Test
    public void browserShowsProgressAndDownloadsApkLinks() {
        // On Wi-Fi, an APK link is downloaded without a confirmation dialog.
        network(true, true);
        List<String> dismissed = new ArrayList<>();
        WebView web = openBrowser(dismissed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(server.url("/landing"), shadowOf(web).getLastLoadedUrl());

        // Progress 40 sets the bar to 40% of the screen width; on a 1080 px screen that is 432 px.
        // The expected value multiplies before dividing so integer division does not truncate it
        // to 0.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        View bar = ((ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1)).getChildAt(0);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 40 / 100, bar.getLayoutParams().width);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals(server.url("/landing"), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url("/next"));
        assertEquals(server.url("/next"), shadowOf(web).getLastLoadedUrl());

        // An .html link enqueues nothing, while game.APK does, so the extension check ignores
        // case.
        startApkDownload(web, server.url("/files/page.html"));
        assertEquals(0, shadowOf(downloads()).getRequestCount());
        startApkDownload(web, server.url("/files/game.APK"));
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        // Starting a download closes the browser. The dismiss listener runs only after the looper
        // is idled.
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        assertEquals(1, dismissed.size());

        // the finished download opens the installer
        shadowOf(shadowOf(downloads()).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries id 0, the id of the single enqueued request, so the receiver can
        // look up its successful status.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void apkLinkOnMobileDataAsksAndSystemBrowserSettingOpensBrowser() throws Exception {
        // Mobile data only: the APK link opens a confirmation dialog instead of downloading, and
        // the browser is dismissed.
        network(false, true);
        List<String> dismissed = new ArrayList<>();
        startApkDownload(openBrowser(dismissed), server.url("/files/game.apk"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ShadowLooper.idleMainLooper();
        assertEquals(1, dismissed.size());
        Rect padding = new Rect();
        ((ViewGroup) ((ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)
                .getBackground().getPadding(padding);
        // The dialog panel's background reports a padding of 4, 2, 4, 2.
        assertEquals(new Rect(4, 2, 4, 2), padding);

        // declining reports the click and downloads nothing
        clickButton(confirm, 0);
        // Declining sends the click report with event 6 and the ad id, and fetches the click-track
        // URL.
        assertFalse(confirm.isShowing());
        JSONObject click = awaitReport(server, "6");
        assertEquals("ad-7", click.getString("adId"));
        // The track request is awaited for up to 5000 ms because it is sent from another thread.
        assertNotNull(server.await("GET", "/ads/track/click", 5000));
        assertEquals(0, shadowOf(downloads()).getRequestCount());

        // With the system browser setting on, the ad's target URL, not the APK link, is opened in
        // an external activity and nothing is downloaded.
        DownloadSettings.setUseSystemBrowser(true);
        startApkDownload(openBrowser(dismissed), server.url("/files/game.apk"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.url("/landing"), view.getDataString());
        assertEquals(0, shadowOf(downloads()).getRequestCount());

        // the close button dismisses the browser
        ViewGroup browser = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Child 1 of the BrowserView is its close button.
        browser.getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Child 0 of the dialog content is the panel, and the panel's child 1 holds the buttons. index
     * picks one: 0 declines and 1 accepts, as the traffic test's answers show.
     */
    private static void clickButton(Dialog confirm, int index) {
        ViewGroup panel = (ViewGroup) ((ViewGroup) ((ViewGroup) confirm.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        ((ViewGroup) panel.getChildAt(1)).getChildAt(index).performClick();
    }

    @Test
    public void trafficConfirmAnswersOncePerButton() {
        // Each dialog gets one click, and the answers arrive in click order: button 1 gives true
        // and button 0 gives false.
        List<Boolean> answers = new ArrayList<>();
        DeviceInfoUtils.showTrafficConfirmDialog(activity, answers::add);
        clickButton(ShadowDialog.getLatestDialog(), 1);
        DeviceInfoUtils.showTrafficConfirmDialog(activity, answers::add);
        clickButton(ShadowDialog.getLatestDialog(), 0);
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void downloadWithoutUrlOrThatFailsOpensNoInstaller() {
        // Without a download URL, nothing is enqueued.
        AdActions.startDownload(activity, info, false);
        assertEquals(0, shadowOf(downloads()).getRequestCount());

        info.setDownloadUrl(server.url("/files/game.apk"));
        AdActions.startDownload(activity, info, false);
        // A failed status on completion opens no installer.
        shadowOf(shadowOf(downloads()).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
