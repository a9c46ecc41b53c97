/*
 * Keeps one process-wide cache of the device's last location and refreshes it on demand.
 * getLocation returns the cached value at once; when it is missing or stale, it registers the
 * shared listener for GPS and/or network updates according to the granted permission. The listener
 * stores the first non-null location and unregisters itself. A main-thread Handler removes the
 * listener after 60 seconds if nothing arrived, so a fresh location reaches callers only on a
 * later call.
 */
package com.zenrimex.android.sdk.ads.selfmedia.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenrimex.android.sdk.ads.self.utils.AdActions;
import com.zenrimex.android.sdk.ads.selfmedia.utils.DebugLog;
import com.zenrimex.android.sdk.ads.utils.location.LocationLevel;

public final class LocationHelper {
    /**
     * Null until the first update arrives.
     */
    private Location lastLocation;
    /**
     * Epoch milliseconds of the last stored location; the initial 0 makes the first getLocation
     * treat the cache as stale.
     */
    private long lastLocationTime;
    private final LocationListener locationListener;
    /**
     * Holds the manager from the most recent request; both stopUpdates and the listener unregister
     * through it.
     */
    private LocationManager locationManager;
    /**
     * Bound to the main looper, so stopUpdates runs on the UI thread whichever thread called
     * getLocation.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // 一分钟内没有定位结果则停止监听，下次获取位置时再重新请求
    private final Runnable stopUpdates = new Runnable() {
        public final void run() {
            if (LocationHelper.this.locationManager != null) {
                LocationHelper.this.locationManager.removeUpdates(LocationHelper.this.locationListener);
            }
        }
    };

    /**
     * The JVM initialises this holder class only on the first getInstance call and only once, so
     * exactly one LocationHelper is created.
     */
    private static final class InstanceHolder {
        private static LocationHelper INSTANCE;

        private InstanceHolder() {
        }

        static {
            INSTANCE = new LocationHelper();
        }
    }

    private LocationHelper() {
        this.locationListener = new LocationListener() {
            // Called on the main looper passed to requestLocationUpdates.
            public final void onLocationChanged(Location location) {
                if (location != null) {
                    LocationHelper.this.lastLocation = location;
                    LocationHelper.this.lastLocationTime = System.currentTimeMillis();
                    // One fix is enough; stop listening
                    if (LocationHelper.this.locationManager != null) {
                        DebugLog.logDebug("LoationgHandler", "remove loc listener");
                        LocationHelper.this.locationManager.removeUpdates(LocationHelper.this.locationListener);
                    }
                }
            }

            public final void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public final void onProviderEnabled(String provider) {
            }

            public final void onProviderDisabled(String provider) {
            }
        };
        this.lastLocation = null;
        this.lastLocationTime = 0;
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void requestNetworkLocation(Context context) {
        DebugLog.logDebug("LoationgHandler", "request network location");
        if (AdActions.isProviderEnabled(context, LocationManager.NETWORK_PROVIDER)) {
            this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (this.locationManager != null) {
                // A 1 ms minimum interval and 0.1 m minimum distance ask for the first update as
                // soon as the provider has one.
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 0.1f, this.locationListener, context.getMainLooper());
            }
        }
    }

    public final Location getLocation(Context context) {
        // Locks the singleton so concurrent callers do not register updates at the same time.
        synchronized (this) {
            boolean isRecently;
            // A cached location is reused for 10 minutes
            if (System.currentTimeMillis() - this.lastLocationTime < 600000) {
                isRecently = true;
            } else {
                isRecently = false;
            }
            if (this.lastLocation == null || !isRecently) {
                LocationLevel level;
                // Fine permission is checked first, so it wins when both permissions are granted.
                if (AdActions.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                    level = LocationLevel.LEVEL_FINE;
                } else if (AdActions.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                    level = LocationLevel.LEVEL_COARSE;
                } else {
                    level = LocationLevel.LEVEL_OFF;
                }
                // At least one of GPS or network must be enabled; otherwise nothing is requested
                // and no stop is scheduled.
                if (level != LocationLevel.LEVEL_OFF && (AdActions.isProviderEnabled(context, LocationManager.GPS_PROVIDER) || AdActions.isProviderEnabled(context, LocationManager.NETWORK_PROVIDER))) {
                    switch (level) {
                        case LEVEL_FINE:
                            DebugLog.logDebug("LoationgHandler", "request gps location");
                            if (AdActions.isProviderEnabled(context, LocationManager.GPS_PROVIDER)) {
                                this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                                if (this.locationManager != null) {
                                    this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0.1f, this.locationListener, context.getMainLooper());
                                }
                            }
                            // Fine level also asks the network provider, so whichever source
                            // answers first fills the cache.
                            requestNetworkLocation(context);
                            break;
                        case LEVEL_COARSE:
                            // Coarse level uses only the network provider; if only GPS is enabled,
                            // nothing is registered but the stop is still scheduled.
                            requestNetworkLocation(context);
                            break;
                    }
                    // Clearing the pending stop first moves the deadline to 60 seconds after the
                    // latest request instead of stacking several stops.
                    this.handler.removeCallbacks(this.stopUpdates);
                    this.handler.postDelayed(this.stopUpdates, 60000);
                }
            }
            // May be null or an older location, since new updates arrive asynchronously after this
            // returns.
            return this.lastLocation;
        }
    }
}
