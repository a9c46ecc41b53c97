package com.lanvanex.konect.sdk;

/**
 * Sends the unsent tags a little after it is asked to, as flushUnsentTags() does at once.
 */
class TagController {

    private static final long SENDING_DELAY = 3000L;
    private static final TagController sharedInstance = new TagController();

    static TagController getSharedInstance() {
        return sharedInstance;
    }

    @SuppressWarnings("deprecation")
    void requestTimerSending() {
        Sdk.getInstance().postToMainThreadDelayed(new ExceptionSafetyRunnable() {
            @Override
            public void runSafety() {
                KonectNotificationsAPI.flushUnsentTags();
            }
        }, SENDING_DELAY);
    }
}
