package com.lanvanex.konect.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a local notification's alarm and hands it to KonectNotificationsPopupService with the
 * same action and extras.
 */
public class KonectLocalNotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The alarm can fire in a process where the app has not set up the SDK.
            if (!Sdk.isInitialized()) {
                Sdk.getInstance().initialize(context.getApplicationContext(), null);
            }
            Intent popup = new Intent(context, KonectNotificationsPopupService.class);
            popup.setAction(intent.getAction());
            popup.putExtras(intent);
            context.startService(popup);
            KonectNotificationsAPI.completeLocalNotification(intent.getAction());
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }
}
