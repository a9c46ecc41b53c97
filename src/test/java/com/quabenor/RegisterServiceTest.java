/*
 * Tests RegisterService, which downloads an APK into GameDownload on external storage and then
 * opens the installer, against a StandInServer. Each test mounts external storage and clears the
 * cached FileProvider roots, so content URIs are built from this test's storage folder. Download
 * results arrive through callbacks on the main looper, so awaitToast idles that looper until the
 * expected toast appears. The installer intent, the notification text and the file on disk are
 * checked afterwards.
 */
package com.quabenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterServiceTest {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without this, FileProvider would keep the storage root read in an earlier test.
        FileProviderRoots.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent intent(String name, String path) {
        return new Intent(app, RegisterService.class).putExtra("DownName", name).putExtra("DownURL", server.url(path));
    }

    private RegisterService start(String name, String path) {
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, as the system does
        // after create.
        return Robolectric.buildService(RegisterService.class, intent(name, path)).create().startCommand(0, 1).get();
    }

    private File downloaded(String name) {
        // The target is GameDownload/<name>.apk under external storage, so a name such as ../Evil
        // would point outside that folder.
        return new File(Environment.getExternalStorageDirectory(), "GameDownload/" + name + ".apk");
    }

    /** Runs the main looper until the toast shows the text (the download's callbacks come there). */
    private void awaitToast(String text) throws InterruptedException {
        // Idles the main looper and checks every 20 ms for up to 10 seconds; on timeout the
        // assertion below reports the last toast that was seen.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (text.equals(ShadowToast.getTextOfLatestToast())) {
                return;
            }
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private void assertInstaller(String name) {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        // The installer data is a FileProvider content URI under the game_download root, not a
        // file path.
        assertEquals("content://com.quabenor.fileprovider/game_download/" + name + ".apk",
                install.getData().toString());
    }

    private String notificationText(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the text of the notification with the given id; these tests use id 0.
        return shadowOf(manager).getNotification(id).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void downloadsApkWithNotificationThenOpensInstaller() throws Exception {
        start("Game", "/banner/apk/g.apk");
        awaitToast("下载成功   Game");
        assertInstaller("Game");
        File apk = downloaded("Game");
        assertTrue(apk.length() > 0);
        // No .tmp file may be left beside the finished APK.
        assertFalse(new File(apk.getPath() + ".tmp").exists());
        assertEquals("下载完成", notificationText(0));
    }

    @Test
    public void installsExistingFileRefusesEscapeAndDuplicateAndNeedsStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start("Game", "/banner/apk/g.apk");
        // With storage unmounted, the start ends with a toast and no download.
        assertEquals("没有装载SD卡", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        File outside = new File(Environment.getExternalStorageDirectory(), "Evil.apk");
        assertTrue(outside.createNewFile());
        // A name that climbs out of GameDownload is refused even though Evil.apk exists at that
        // path, so no installer starts.
        start("../Evil", "/banner/apk/evil.apk");
        assertNull(shadowOf(app).getNextStartedActivity());

        // An APK already on disk under that name is handed to the installer.
        assertTrue(downloaded("Old").getParentFile().mkdirs() && downloaded("Old").createNewFile());
        start("Old", "/banner/apk/old.apk");
        assertInstaller("Old");

        // a failing address: no file comes, and the name stays listed until the callbacks run on the main looper
        RegisterService service = Robolectric.buildService(RegisterService.class).create().get();
        service.onStartCommand(intent("Dup", "/banner/apk/dup"), 0, 1);
        // A second start with the same name while the first is still pending only shows the
        // in-progress toast.
        service.onStartCommand(intent("Dup", "/banner/apk/dup"), 0, 2);
        assertEquals("正在下载中。。。Dup", ShadowToast.getTextOfLatestToast());
        awaitToast("下载失败   Dup");
        // Only one GET reached the server for the two starts.
        assertEquals(1, server.requests("GET", "/banner/apk/").size());
        assertEquals("/banner/apk/dup", server.requests.get(0).path);
    }

    @Test
    public void failedDownloadLeavesNoFileAndAllowsRetry() throws Exception {
        RegisterService service = start("Bad", "/banner/apk/missing");
        awaitToast("下载失败   Bad");
        // A failed download leaves the notification in its paused state and leaves no file behind.
        assertEquals("下载暂停", notificationText(0));
        assertFalse(downloaded("Bad").exists());

        // Same service and same name again: the failure released the name, so this download runs
        // and succeeds.
        service.onStartCommand(intent("Bad", "/banner/apk/b.apk"), 0, 2);
        awaitToast("下载成功   Bad");
        assertInstaller("Bad");
    }
}
