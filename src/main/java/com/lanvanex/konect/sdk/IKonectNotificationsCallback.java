package com.lanvanex.konect.sdk;

/**
 * The callback the host passes to KonectNotificationsAPI.initialize.
 */
public interface IKonectNotificationsCallback extends INotificationsAsyncCallback {
}
