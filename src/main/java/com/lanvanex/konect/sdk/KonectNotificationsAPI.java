package com.lanvanex.konect.sdk;

/**
 * The SDK's entry for the host; the calls are in KonectNotificationsAPIBase.
 */
public class KonectNotificationsAPI extends KonectNotificationsAPIBase {

    /**
     * What ShowRichPageCommand does with a launch's url: it opens it in the browser only on a
     * push launch and when both the config and the prefs allow links in the browser.
     */
    static boolean getLaunchTask(LaunchCategory category) {
        return category == LaunchCategory.PushNotification
                && Sdk.getInstance().getConfig().isOpenLinkInBrowser()
                && Sdk.getInstance().getPrefs().getOpenLinkInBrowser();
    }
}
