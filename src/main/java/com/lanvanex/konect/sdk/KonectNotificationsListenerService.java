/*
 * Forwards each push message from SdkConstants.SENDER_ID, after initialization, as the envelop
 * extra of a remote-notification intent.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;

public class KonectNotificationsListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Messages that arrive before initialization, or from any other sender, are dropped
        // without any handling.
        if (!Sdk.isInitialized()) return;

        try {
            if (!from.equals(SdkConstants.SENDER_ID)) {
                return;
            }
            Context context = getApplicationContext();
            Intent received = new Intent(context, KonectNotificationsPopupService.class);
            received.setAction("com.lanvanex.konect.sdk.launch_from_remote_notification");
            received.putExtra("envelop", data.getString("message"));
            context.startService(received);
            // The same intent goes both to KonectNotificationsPopupService and out as a local
            // broadcast, so local receivers see the same action and envelope.
            LocalBroadcastManager.getInstance(context).sendBroadcast(received);
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }
}
