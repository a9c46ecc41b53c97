/*
 * Stand-in for Google Play services' InstanceID (not served here): gives this install's token, made
 * once and kept in the app's preferences.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences pref;

    private InstanceID(Context context) {
        pref = context.getSharedPreferences("standin_instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        if (!pref.contains("token")) {
            pref.edit().putString("token", "iid-" + UUID.randomUUID()).apply();
        }
        return pref.getString("token", null);
    }
}
