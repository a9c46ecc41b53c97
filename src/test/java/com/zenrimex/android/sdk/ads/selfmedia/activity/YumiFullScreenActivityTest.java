/*
 * Drives the full-screen video ad activity under Robolectric against a StandInServer that records
 * the tracking GETs and ad reports the activity sends. Each test builds an AdResponse whose URLs
 * all point at that server, starts the activity with it and advances the main looper to move the
 * video forward. ShadowMediaPlayer supplies a 4-second video, or a shorter or failing one, for the
 * cached file, and every created player is collected in order. The tests then check the view
 * layers, the report codes and tracking hits, the volume toggle, replay and close, and how link
 * taps behave under each click mode and network state.
 */
package com.zenrimex.android.sdk.ads.selfmedia.activity;

import static com.zenrimex.android.sdk.ads.AdsTestSupport.awaitReport;
import static com.zenrimex.android.sdk.ads.AdsTestSupport.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrimex.android.sdk.ads.self.common.store.AppInfoStore;
import com.zenrimex.android.sdk.ads.self.ui.BrowserView;
import com.zenrimex.android.sdk.ads.selfmedia.entity.AdResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = YumiFullScreenActivityTest.LoadedWebView.class)
public class YumiFullScreenActivityTest {

    /** The landing page reports itself fully loaded. */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return 100;
        }
    }

    /**
     * The page holds one link whose URL the click test passes to shouldOverrideUrlLoading.
     */
    private static final String HTML = "<a href=\"http://landing/\">go</a>";
    /**
     * Filled by the create listener in creation order, so index 0 is the first playback and index
     * 1 the replay.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private StandInServer server;
    private Application app;
    private File video;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown, so no test sees another test's requests.
        server = new StandInServer().start();
        app = RuntimeEnvironment.getApplication();
        network(false, true);
        video = new File(app.getCacheDir(), "ad.mp4");
        // The file only has to exist; playback comes from the media info registered for its path
        // on the next line.
        Files.write(video.toPath(), new byte[64]);
        // MediaInfo(4000, 0) gives a 4000 ms video with no preparation delay, so the player is
        // prepared as soon as it is set up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each tracking list points at its own server path, so server.await on a path shows exactly
     * which tracking step fired.
     */
    private AdResponse ad(int displayMode, int clickMode) {
        AdResponse ad = new AdResponse();
        ad.setVideoPath(video.getPath());
        ad.setStartUrls(new String[] {server.url("/ads/track/start")});
        ad.setPlayUrls(new String[] {server.url("/ads/track/play")});
        ad.setEndUrls(new String[] {server.url("/ads/track/end")});
        ad.setCloseUrls(new String[] {server.url("/ads/track/close")});
        ad.setDisplayUrls(new String[] {server.url("/ads/track/display")});
        ad.setDisplayDownClickUrls(new String[] {server.url("/ads/track/down")});
        ad.setClickTrackUrls(new String[] {server.url("/ads/track/click")});
        ad.setClickReportUrl(server.url("/ads/report"));
        ad.setTargetUrl(server.url("/landing"));
        ad.setDownloadUrl(server.url("/ads/game.apk"));
        ad.setCreativeId("cr-1");
        ad.setSlotId("pos-1");
        ad.setCountdownSeconds("3");
        ad.setHtml(HTML);
        ad.setDisplayMode(displayMode);
        ad.setClickMode(clickMode);
        return ad;
    }

    /** Started and resumed; the player is prepared and playing, `resumed` is set 300 ms later. */
    private YumiFullScreenActivity start(AdResponse ad) {
        Intent intent = new Intent(app, YumiFullScreenActivity.class)
                .putExtra("adResponse", ad).putExtra("last_request_time", 1000L);
        YumiFullScreenActivity activity = Robolectric.buildActivity(YumiFullScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private static ViewGroup page(YumiFullScreenActivity activity) {
        // Child 0 of rootLayout is the page; its child 0 is the WebView, and the tests click child
        // 1 to close and child 2 to replay.
        return (ViewGroup) activity.rootLayout.getChildAt(0);
    }

    private static WebView landing(YumiFullScreenActivity activity) {
        return (WebView) page(activity).getChildAt(0);
    }

    private DownloadManager downloads() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void videoPlaysWithCountdownAndVoiceThenPageReplaysAndCloses() throws Exception {
        // These saved values are expected back in the start report as appKey and initBackData.
        app.getSharedPreferences(AppInfoStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("media_appKey", "app-1").putString("media_initBackData", "{\"s\":1}").commit();
        YumiFullScreenActivity activity = start(ad(0, 1));

        assertEquals(HTML, shadowOf(landing(activity)).getLastLoadDataWithBaseURL().data);
        // While the video plays the root holds two layers; after it ends only the page is left.
        assertEquals(2, activity.rootLayout.getChildCount());
        assertTrue(players.get(0).isPlaying());
        assertEquals(1, shadowOf(app).getBroadcastIntents().get(0).getIntExtra("number", 0));
        JSONObject started = awaitReport(server, "0");
        assertEquals("cr-1", started.getString("creativeId"));
        assertEquals("app-1", started.getString("appKey"));
        assertEquals(1, started.getJSONObject("initBackData").getInt("s"));
        assertNotNull(server.await("GET", "/ads/track/start", 5000));

        // Polls for up to 100 × 30 ms of real time, idling the looper each round, until the
        // countdown of 3 seconds has ticked once to "2s".
        for (int i = 0; i < 100 && !"2s".equals(activity.countdownText.getText().toString()); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("2s", activity.countdownText.getText().toString());

        // The voice button toggles: the first click mutes the player to volume 0, the second
        // restores it to 1.
        activity.voiceButton.performClick();
        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        activity.voiceButton.performClick();
        assertEquals(1f, shadowOf(players.get(0)).getLeftVolume(), 0f);

        // The page is marked finished by hand, then 4 seconds of looper time reach the 4000 ms
        // video length so playback completes.
        shadowOf(landing(activity)).getWebViewClient().onPageFinished(landing(activity), "about:blank");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(awaitReport(server, "1"));
        assertNotNull(server.await("GET", "/ads/track/play", 5000));
        JSONObject end = awaitReport(server, "4");
        // showDelay must be positive, so the end report carries a delay measured by the activity.
        assertTrue(end.getLong("showDelay") > 0);
        assertEquals(1, activity.rootLayout.getChildCount());

        // Replay starts a second MediaPlayer and puts the video layer back on top of the page.
        page(activity).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.rootLayout.getChildCount());
        assertTrue(players.get(1).isPlaying());
        assertNotNull(awaitReport(server, "2"));

        // Close sends report 3 and the close tracking hit, deletes the cached video file and
        // finishes the activity.
        page(activity).getChildAt(1).performClick();
        assertNotNull(awaitReport(server, "3"));
        assertNotNull(server.await("GET", "/ads/track/close", 5000));
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingAdOrVideoFinishesTheActivity() {
        // Started without any intent, the activity finishes at once.
        assertTrue(Robolectric.buildActivity(YumiFullScreenActivity.class).setup().get().isFinishing());
        // With the video file gone, nothing is added to the root and no player is created.
        video.delete();
        YumiFullScreenActivity activity = start(ad(0, 1));
        assertEquals(0, activity.rootLayout.getChildCount());
        assertTrue(players.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoEndingBeforeResumedIsSetStillShowsThePage() throws Exception {
        // The 100 ms video ends inside the 300 ms that start idles, before resumed is set; the
        // page alone is still shown and report 1 is sent.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
        YumiFullScreenActivity activity = start(ad(0, 1));
        assertEquals(1, activity.rootLayout.getChildCount());
        assertNotNull(awaitReport(server, "1"));
    }

    @Test
    public void unreadableVideoShowsThePageThatCloses() {
        // setDataSource throws for this path, and the activity falls back to showing only the
        // page.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.getPath()), new IOException("unreadable"));
        YumiFullScreenActivity activity = start(ad(0, 1));
        assertEquals(1, activity.rootLayout.getChildCount());
        page(activity).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkTapReportsClickThenFollowsClickMode() throws Exception {
        network(true, true);
        // Display mode 1 is used because this test needs the in-video download button.
        YumiFullScreenActivity activity = start(ad(1, 1));

        // the in-video download button downloads and hides
        activity.displayDownButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.displayDownButton.getVisibility());
        assertNotNull(server.await("GET", "/ads/track/down", 5000));
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        // Drops the reports recorded so far, so the awaitReport for code 5 below can only match
        // the link tap.
        server.adsReports.clear();

        WebView web = landing(activity);
        // Down at (10, 20) and up at (12, 22): the report takes downX from the down event and
        // clickY from the up event.
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12f, 22f, 0));
        // Returning true means the WebView does not load the link itself; the activity handles the
        // tap.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://landing/"));
        JSONObject click = awaitReport(server, "5");
        assertEquals("10.0", click.getString("downX"));
        assertEquals("22.0", click.getString("clickY"));
        assertTrue(click.has("showAreaWidth"));
        assertNotNull(server.await("GET", "/ads/track/click", 5000));
        // A second download request goes out, and request index 1 must target the ad's download
        // URL.
        assertEquals(2, shadowOf(downloads()).getRequestCount());
        assertEquals(Uri.parse(server.url("/ads/game.apk")), shadowOf(shadowOf(downloads()).getRequest(1)).getUri());

        // With the network flag switched back, the same tap shows a confirm dialog instead, and
        // the download count stays at 2.
        network(false, true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://landing/");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(2, shadowOf(downloads()).getRequestCount());
        confirm.dismiss();

        // Click mode 2 opens the landing page in a BrowserView inside a dialog.
        activity.adResponse.setClickMode(2);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://landing/");
        ViewGroup browser = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(browser.getChildAt(0) instanceof BrowserView);
        ShadowDialog.getLatestDialog().dismiss();

        // Click mode 3 hands the target URL to an external ACTION_VIEW activity.
        activity.adResponse.setClickMode(3);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://landing/");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url("/landing"), view.getDataString());

        // a device that cannot install in-app opens the browser for a download click
        activity.adResponse.setClickMode(1);
        ShadowBuild.setManufacturer("vivo");
        network(true, true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://landing/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // The count stays at 2, so on this device the click only opened the browser and queued no
        // in-app download.
        assertEquals(2, shadowOf(downloads()).getRequestCount());
    }
}
