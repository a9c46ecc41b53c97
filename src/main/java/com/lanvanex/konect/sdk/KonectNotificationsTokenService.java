package com.lanvanex.konect.sdk;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Queues a token registration command whenever the instance ID token is refreshed.
 */
public class KonectNotificationsTokenService extends InstanceIDListenerService {

  @Override
  public void onTokenRefresh() {
    // Request service command.
    RegistrationTokenCommand command = new RegistrationTokenCommand(Sdk.getInstance().getContext());
    // Sendout the service command to the queue
    Sdk.getInstance().getQueue().request(command, null, 1);
  }
}
