/*
 * Stand-in for Google Play services' InstanceIDListenerService (not served here): a plain Service
 * whose onTokenRefresh the host calls when the install's token changes.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
