/*
 * Launches the app through its manifest launcher intent and checks the start-up work of
 * UnityPlayerActivity against a StandInServer. The test first replaces the push SDK singleton,
 * then points the SDK's API constants and the banner URLs at the server. It waits for push
 * registration, the banner icon download and the launch log, then checks the banner image, the
 * push log line and the storage permission request. Tearing the activity down must empty the
 * banner frame, and tearDown resets the SDK's test parameters.
 */
package kairogame.cn.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvanex.konect.sdk.SdkConstants;
import com.quabenor.ImageManage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private final StandInServer server = new StandInServer();

    @After
    public void tearDown() {
        server.stop();
        // Undoes the testApi overrides set in the test, so later tests talk to the SDK's normal
        // endpoint settings.
        SdkConstants.resetTestParams();
    }

    @Test
    public void launcherRegistersPushLogsLaunchAndShowsBanner() throws Exception {
        // the push SDK is a process-wide singleton: a fresh one, as in a new process
        Class<?> sdk = Class.forName("com.lanvanex.konect.sdk.Sdk");
        Constructor<?> fresh = sdk.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field instance = sdk.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, fresh.newInstance());

        // The banner setting keyed 10001 is what makes the activity fetch /banner/icon/10001-0.png
        // below.
        server.start().settings.put("banner.10001", "web:Site");
        SdkConstants.testApiScheme = "http";
        SdkConstants.testApiHost = "127.0.0.1";
        SdkConstants.testApiPort = server.port();
        ImageManage.url_Dir = server.url("/banner/txt/");
        ImageManage.PHP_Url = server.url("/banner/click?");

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Proves the manifest's launcher entry resolves to this activity before it is built from
        // that same intent.
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();

        assertNotNull(server.await("PUT", "/users/", 10000));
        assertNotNull(server.await("GET", "/banner/icon/10001-0.png", 10000));
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The banner frame is taken to be the last child added to the content view.
        FrameLayout frame = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        // Polls for up to 100 × 50 ms, sleeping in real time and idling the looper, until both the
        // launch log and the banner image have arrived.
        for (int i = 0; i < 100 && (server.requests("POST", "/logs/app_launch").isEmpty() || frame.getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Exactly one launch log is expected, so start-up must not log the launch twice.
        assertEquals(1, server.requests("POST", "/logs/app_launch").size());
        assertTrue(((ImageView) frame.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertTrue(ShadowLog.getLogsForTag("UnityPlayerActivity").get(0).msg.startsWith("push onReady"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);

        controller.pause().stop().destroy();
        // Pausing, stopping and destroying the activity removes the banner image from the frame.
        assertEquals(0, frame.getChildCount());
    }
}
