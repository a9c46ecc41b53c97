/*
 * Tests LocationHelper.getLocation on the shared getInstance() object, using Robolectric's
 * ShadowLocationManager. Permissions are toggled by editing the package's requested list,
 * providers are switched on and off, and the registered update listeners show which providers
 * getLocation asked. One helper instance is walked through no permission, coarse only, fine, a
 * one-minute timeout and a delivered fix. Each step relies on the state the previous one left
 * behind.
 */
package com.zenrimex.android.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zenrimex.android.sdk.ads.selfmedia.location.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /**
     * Robolectric's PackageManager grants the app every permission its manifest requests; renaming the request in
     * the package info takes one back, renaming it back grants it again.
     */
    private static void grant(Application app, String permission, boolean granted) {
        // The internal mutable package info is edited so that permission checks see the change at
        // once.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            // Stripping ".off" lets a revoked entry still match. For example,
            // ACCESS_FINE_LOCATION.off matches ACCESS_FINE_LOCATION and can be restored.
            if (info.requestedPermissions[i].replace(".off", "").equals(permission)) {
                info.requestedPermissions[i] = granted ? permission : permission + ".off";
            }
        }
    }

    @Test
    public void requestsUpdatesPerPermissionAndProviderThenReusesTheFix() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        LocationHelper helper = LocationHelper.getInstance();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Both providers are enabled and both permissions revoked, so only the permissions block
        // the first request.
        grant(app, "android.permission.ACCESS_FINE_LOCATION", false);
        grant(app, "android.permission.ACCESS_COARSE_LOCATION", false);

        // Without a location permission, getLocation returns null and registers no listener.
        assertNull(helper.getLocation(app));
        assertTrue(locations.getLocationUpdateListeners().isEmpty());

        grant(app, "android.permission.ACCESS_COARSE_LOCATION", true);
        // With only coarse permission, the network provider is the one asked; while it is
        // disabled, nothing is requested.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertNull(helper.getLocation(app));
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertNull(helper.getLocation(app));
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        // Granting fine permission adds a GPS listener on the next call.
        grant(app, "android.permission.ACCESS_FINE_LOCATION", true);
        assertNull(helper.getLocation(app));
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // with no fix the updates stop after a minute; the next call asks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        assertNull(helper.getLocation(app));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The simulated fix reaches the registered listeners. After the looper is idled, all
        // updates are removed.
        locations.simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        Location got = helper.getLocation(app);
        // A tolerance of 1e-9 is allowed because the latitude is a double.
        assertEquals(31.2, got.getLatitude(), 1e-9);
        // within ten minutes the fix is reused and no new updates are requested
        assertSame(got, helper.getLocation(app));
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
