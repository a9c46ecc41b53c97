/*
 * Fetches the current push token through InstanceID. When it is non-empty and differs from the
 * stored one, it re-registers the account with the backend and then stores the token locally.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

class RegistrationTokenCommand extends CommandBase {

    private final Context context;

    public RegistrationTokenCommand(Context context) {
        this.context = context;
    }

    @Override
    protected void onExecute() {
        try {
            // The lock is the TAG string constant, a shared interned literal, so concurrent runs
            // of this command run one at a time and cannot register the same token twice.
            synchronized(SdkConstants.TAG) {
                InstanceID iid = InstanceID.getInstance(this.context);
                String token = iid.getToken(SdkConstants.SENDER_ID, "GCM", null);
                UserPrefs prefs = Sdk.getInstance().getPrefs();
                String currentToken = prefs.getRegistrationId();
                // A null, empty or unchanged token leaves the server and preferences untouched.
                if (token != null && !token.equals("") && !token.equals(currentToken)) {
                    boolean notificationsEnabled = prefs.isNotificationsEnabled();
                    Sdk.getInstance().getApiClient().registerAccount(token, notificationsEnabled, true);
                    // registerAccount catches its own errors, so the token is stored here whatever
                    // the server answered. setRegistrationId also resets the registration TTL to
                    // 10.
                    prefs.setRegistrationId(token);
                }
            }
        } catch (Exception e) {
            // Only Exception is caught and logged; an Error would propagate.
            Log.d(SdkConstants.TAG, "Failed to complete token refresh", e);
        }
    }

}
