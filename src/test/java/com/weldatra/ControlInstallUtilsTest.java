/*
 * Tests ControlInstallUtils.checkMCHControlIsCurrent for three package states: not installed, a
 * current version and an older one. With nothing installed it returns false and starts an
 * installer VIEW intent on a FileProvider URI that points to the mchcontrol asset copied into app
 * files. installControl registers a PackageInfo with the shadow PackageManager to set the
 * installed version. An older version also finishes the activity and shows a dialog whose positive
 * button starts an uninstall.
 */
package com.weldatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.bean.ControlInstallUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ControlInstallUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void installControl(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = ControlInstallUtils.payPckName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Registered with the shadow PackageManager; calling this again for the same package
        // changes the version the check sees.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent nextStarted() throws InterruptedException {
        // Up to 500 rounds of 10 ms, idling the main looper each time, because the intent may be
        // started from a posted task; returns null after about 5 seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void controlIsInstalledFromAssetsThenCheckedForVersion() throws Exception {
        // The storage permission and cleared FileProvider roots make the copy and the content URI
        // come from this test's state.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.quabenor.FileProviderRoots.clear();
        TransparencyActivity activity = Robolectric.buildActivity(TransparencyActivity.class).setup().get();

        assertFalse(ControlInstallUtils.checkMCHControlIsCurrent(activity, null));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.quabenor.fileprovider", install.getData().getAuthority());
        try (InputStream asset = app.getAssets().open("mchcontrol")) {
            File copied = new File(app.getFilesDir(), "mchcontrol.apk");
            // The copy in app files must match the asset byte for byte, and nothing is written to
            // external storage.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copied.toPath()));
            assertEquals("/files/mchcontrol.apk", install.getData().getPath());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "mchcontrol.apk").exists());
        }

        installControl(5);
        // Version 5 passes the check and version 4 fails it.
        assertTrue(ControlInstallUtils.checkMCHControlIsCurrent(activity, null));

        installControl(4);
        assertFalse(ControlInstallUtils.checkMCHControlIsCurrent(activity, null));
        assertTrue(activity.isFinishing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The positive answer leads to an uninstall intent for the control package.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + ControlInstallUtils.payPckName, uninstall.getData().toString());
    }
}
