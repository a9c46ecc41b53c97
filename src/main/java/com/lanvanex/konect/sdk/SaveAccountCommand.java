/*
 * Captures a registration id and the enabled flag when built, and sends them only when
 * CommandQueue's worker thread later calls onExecute.
 */
package com.lanvanex.konect.sdk;

/**
 * Sends whether notifications are enabled for this registration.
 */
class SaveAccountCommand extends CommandBase {

    private final String registrationId;
    private final boolean notificationsEnabled;

    SaveAccountCommand(String registrationId, boolean notificationsEnabled) {
        this.registrationId = registrationId;
        this.notificationsEnabled = notificationsEnabled;
    }

    @Override
    protected void onExecute() {
        // This call blocks, which is why it runs on the queue's worker thread; this command always
        // passes false as the third argument.
        Sdk.getInstance().getApiClient().registerAccount(registrationId, notificationsEnabled, false);
    }
}
