/*
 * Stand-in for Google Play services' AdvertisingIdClient (not served here): this install's
 * advertising id, made once and kept in the app's preferences; ad tracking is not limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences pref = context.getSharedPreferences("standin_advertising_id", Context.MODE_PRIVATE);
        if (!pref.contains("id")) {
            pref.edit().putString("id", UUID.randomUUID().toString()).apply();
        }
        return new Info(pref.getString("id", null), false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
