package com.lanvanex.konect.sdk;

/**
 * The API client the SDK uses; every call is in NotificationsAPIClientBase.
 */
class NotificationsAPIClient extends NotificationsAPIClientBase {
}
