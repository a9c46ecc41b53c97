/*
 * Tests the ImageManage banner against a StandInServer that serves the item list, the images and
 * the click endpoint. setUp points the static list and click URLs of ImageManage at the server and
 * lists two items for game 1001. The init helper calls Init and waits for the list request. It
 * then polls the private imgs_All list through reflection and joins the xutils-image threads
 * before idling the main looper, so images and click listeners are in place. Tests then inspect
 * the banner frame, the last child of the activity's content view, drive StartShow and CloseBanner
 * through timer ticks with nextTick, and check the intents that clicks start.
 */
package com.quabenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import kairogame.cn.android.main.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageManageTest {
    private StandInServer server;
    private Activity activity;
    /**
     * The field initializer gives each test a new instance, and tearDown closes it with
     * CloseBanner(false).
     */
    private ImageManage banner = new ImageManage();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // Two items for game 1001, an apk named Game and a web page named Site, which become
        // images 0 and 1 in the click test.
        server.settings.put("banner.1001", "apk:Game,web:Site");
        // Read back as show_Type 2 by the banner and copied into UnityPlayerActivity.Show_Type, as
        // the first test asserts.
        server.settings.put("banner.show_Type", "2");
        ImageManage.url_Dir = server.url("/banner/txt/");
        ImageManage.PHP_Url = server.url("/banner/click?");
        // setup() takes the activity through to resumed so its content view exists to hold the
        // banner frame.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        banner.CloseBanner(false);
        server.stop();
    }

    /**
     * Init, then waits until the worker has built count images (or has read the list, for none) and their image and
     * icon loads have ended.
     */
    @SuppressWarnings("unchecked")
    private List<ImageView> init(String gameId, int count) throws Exception {
        banner.Init(activity, gameId, "c7");
        // Confirms that the list request reached the server before polling for images.
        assertNotNull(server.await("GET", "/banner/txt/" + gameId + ".json", 5000));
        java.lang.reflect.Field field = ImageManage.class.getDeclaredField("imgs_All");
        field.setAccessible(true);
        List<ImageView> imgs = (List<ImageView>) field.get(banner);
        // Polls for up to 5 seconds while the worker adds images; the list object is read live, so
        // its growth shows without reading the field again.
        for (long end = System.currentTimeMillis() + 5000; imgs.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // With count 0 there is nothing to poll for, so a fixed 200 ms gives the worker time to
        // finish reading the list.
        Thread.sleep(count == 0 ? 200 : 0);
        for (Thread load : Thread.getAllStackTraces().keySet()) {
            // Joins the image loader threads by name, so their results are already posted when the
            // looper is idled.
            if (load.getName().equals("xutils-image")) {
                load.join(5000);
            }
        }
        ShadowLooper.idleMainLooper();
        // Fails if the worker built more or fewer images than expected, including when the
        // 5-second poll ran out.
        assertEquals(count, imgs.size());
        return imgs;
    }

    private FrameLayout frame() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner frame is the most recently added child of the content view.
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    /** Waits for the banner timer's next tick, runs it and answers the image shown. */
    private View nextTick() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs whatever is already due, so the loop below waits only for the timer's next post.
        looper.idle();
        // Waits up to 5 seconds while the looper has nothing queued, so the next idle runs the
        // tick the timer posted.
        for (long end = System.currentTimeMillis() + 5000; looper.isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        looper.idle();
        return frame().getChildAt(0);
    }

    @Test
    public void initAddsContainerAndBuildsOneClickableImagePerItem() throws Exception {
        // Set to 0 first, so the later value of 2 proves that Init wrote it.
        UnityPlayerActivity.Show_Type = 0;
        List<ImageView> imgs = init("1001", 2);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame().getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
        // The frame height is 50dp converted with the screen density and rounded.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), params.height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(2, banner.show_Type);
        assertEquals(2, UnityPlayerActivity.Show_Type);
        for (ImageView img : imgs) {
            assertTrue(img.hasOnClickListeners());
            assertTrue(img.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void missingOrBrokenListLeavesDefaultBanner() throws Exception {
        // Game 9 returns HTML instead of JSON and game 404 has no list file; both must fall back
        // to the default banner.
        server.files.put("/banner/txt/9.json", "<html>busy</html>".getBytes("UTF-8"));
        for (String gameId : new String[] {"404", "9"}) {
            // A new banner for each game, so one run's images or frame do not affect the next.
            banner = new ImageManage();
            init(gameId, 0);
            banner.StartShow(0, 0, false, true);
            ImageView shown = (ImageView) frame().getChildAt(0);
            // The default image comes from the adv_ad resource, and clicking it still starts a
            // service with an https download URL.
            assertEquals(R.drawable.adv_ad, shadowOf(shown.getDrawable()).getCreatedFromResId());
            assertTrue(shown.hasOnClickListeners());
            shown.performClick();
            assertEquals("https", Uri.parse(shadowOf(activity).getNextStartedService().getStringExtra("DownURL")).getScheme());
        }
    }

    @Test
    public void startShowShowsNowOrRotatesAndCloseBannerStopsOrKeepsTimer() throws Exception {
        List<ImageView> imgs = init("1001", 2);
        // Shown at once: the first image is in place without a tick, with wrap-content width and
        // FIT_XY scaling.
        banner.StartShow(0, 0, true, true);
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, frame().getLayoutParams().width);
        assertSame(imgs.get(0), frame().getChildAt(0));
        assertEquals(ImageView.ScaleType.FIT_XY, imgs.get(0).getScaleType());

        // With the third argument false the images rotate on the timer as 0, 1, then 0 again, and
        // the frame width is match-parent.
        banner.StartShow(300, 300, false, false);
        assertSame(imgs.get(0), nextTick());
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, frame().getLayoutParams().width);
        assertSame(imgs.get(1), nextTick());
        assertSame(imgs.get(0), nextTick());

        // CloseBanner(true) empties the frame but keeps the timer running, so the next tick shows
        // image 1.
        banner.CloseBanner(true);
        assertEquals(0, frame().getChildCount());
        assertSame(imgs.get(1), nextTick());

        banner.CloseBanner(false);
        assertEquals(0, frame().getChildCount());
        // Waits longer than the 300 ms period, so a timer that was still running would have posted
        // a tick by now.
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        assertEquals(0, frame().getChildCount());
    }

    @Test
    public void clickPingsAndStartsDownloadOrOpensBrowser() throws Exception {
        List<ImageView> imgs = init("1001", 2);
        imgs.get(0).performClick();
        // The click ping sends the game id, the channel id given to Init, and the item's type and
        // name as the query.
        assertEquals("gameid=1001&channelid=c7&type=apk&name=Game",
                server.await("GET", "/banner/click", 5000).query);
        // For an apk item the click starts RegisterService with the item name, its apk URL and an
        // icon parcelable.
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(RegisterService.class.getName(), download.getComponent().getClassName());
        assertEquals("Game", download.getStringExtra("DownName"));
        assertEquals(server.url("/banner/apk/1001-0.apk"), download.getStringExtra("DownURL"));
        assertNotNull(download.getParcelableExtra("Icon"));

        // Clears the recorded requests so that await finds the second click's ping, not the first.
        server.requests.clear();
        imgs.get(1).performClick();
        assertEquals("gameid=1001&channelid=c7&type=web&name=Site",
                server.await("GET", "/banner/click", 5000).query);
        // A web item opens a VIEW activity on its page URL instead of starting the download
        // service.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(server.url("/banner/web/1001-1")), browser.getData());
    }
}
