/*
 * Captures a registration id and an unread count when built; CommandQueue's worker thread later
 * runs onExecute, which sends them through the account registration call.
 */
package com.lanvanex.konect.sdk;

/**
 * Sends the unread message count with the account.
 */
class SendUnreadCountCommand extends CommandBase {

    private final String registrationId;
    private final int unreadCount;

    SendUnreadCountCommand(String registrationId, int unreadCount) {
        this.registrationId = registrationId;
        this.unreadCount = unreadCount;
    }

    @Override
    protected void onExecute() {
        // Read when the command runs, not when it was queued, so a change made in between is what
        // gets sent.
        boolean notificationsEnabled = Sdk.getInstance().getPrefs().isNotificationsEnabled();
        Sdk.getInstance().getApiClient().registerAccount(registrationId, notificationsEnabled, unreadCount);
    }
}
