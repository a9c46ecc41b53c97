/*
 * Robolectric tests that drive the static push API against a local HTTP test server. Each test
 * then checks the requests the server received (read back with form and await), the values stored
 * in the user preferences, and the callback entries recorded in calls. Most tests follow one
 * pattern: init, call the API, read the expected request, run drain so queued work finishes, then
 * assert on stored state. idle advances time for work the API schedules.
 */
package com.lanvanex.konect.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceID;
import com.quabenor.R;
import com.squareup.okhttp.ConnectionPool;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class KonectNotificationsAPITest extends PushTestBase {

    private static final String REMOTE = "com.lanvanex.konect.sdk.launch_from_remote_notification";

    /**
     * Builds the extras of a launch from a remote notification. The url is later expected either
     * to open or to be suppressed.
     */
    private static Intent pushLaunch() {
        return new Intent().putExtra("action", REMOTE).putExtra("id", "p1").putExtra("message", "Hello")
                .putExtra("extra", "{\"k\":1}").putExtra("message_id", "m1").putExtra("url", "http://example.com/page");
    }

    private String logJson(String key) throws Exception {
        // await matches by prefix; the last checks of processIntentLogsNormalPushAndLocalLaunches
        // show "/logs/" returning "/logs/app_launch". The exact path is therefore asserted, so a
        // wait for app_launch cannot accept app_launch.by_schedule_push_notification.
        StandInServer.Request r = server.await("POST", "/logs/" + key, 10000);
        assertNotNull(key, r);
        assertEquals("/logs/" + key, r.path);
        return form("POST", r.path).get("json");
    }

    @Test
    public void initializeChecksOptionsAndCallsOnReadyForAStoredRegistration() {
        // An unknown option key such as color makes initialize throw, and the SDK must stay
        // uninitialized afterwards.
        try {
            KonectNotificationsAPI.initialize(app, callback, Collections.singletonMap("color", "red"));
            fail();
        } catch (RuntimeException expected) {
            assertFalse(Sdk.isInitialized());
        }
        // With a registration id already in the preferences file, initialize reports onReady, and
        // the false option shows up in isNotificationsEnabled.
        app.getSharedPreferences(UserPrefsBase.PREFIX, Context.MODE_PRIVATE).edit().putString("registeredRegistrationId", "tok").apply();
        KonectNotificationsAPI.initialize(app, callback, Collections.singletonMap("notificationsEnabled", "false"));
        assertTrue(Sdk.isInitialized());
        assertEquals(asList("ready"), calls);
        assertFalse(KonectNotificationsAPI.isNotificationsEnabled());
    }

    @Test
    public void launcherPathFromAPlainActivityRegistersTheTokenAndLogsTheLaunch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KonectNotificationsAPI.initialize(activity, callback);
        KonectNotificationsAPI.setupNotifications();
        KonectNotificationsAPI.processIntent(activity.getIntent());
        // The account PUT carries the InstanceID token, os 1 and notifications_enabled 1. The same
        // token then becomes both the current and the registered registration id.
        Map<String, String> account = form("PUT", "/users/" + prefs().getUserId());
        drain();
        String token = InstanceID.getInstance(app).getToken(SdkConstants.SENDER_ID, "GCM", null);
        assertEquals("kairogame", account.get("app_id"));
        assertEquals("1", account.get("os"));
        assertEquals("com.quabenor", account.get("package_id"));
        assertEquals(token, account.get("notifications_id"));
        assertEquals("1", account.get("notifications_enabled"));
        assertEquals(token, KonectNotificationsAPI.getRegistrationId());
        assertEquals(token, prefs().getRegisteredRegistrationId());
        assertEquals(asList("ready"), calls);
        // The launch log appears only after idle(100). Its viewer_id must equal the stored user
        // id.
        idle(100);
        assertTrue(logJson("app_launch").contains("\"viewer_id\":\"" + prefs().getUserId() + "\""));
    }

    @Test
    public void tokenRefreshRegistersTheToken() throws Exception {
        init();
        // A token refresh sends the token in a PUT. Once drained, the token is stored as
        // registered, and no second onReady is reported.
        Robolectric.buildService(KonectNotificationsTokenService.class).create().get().onTokenRefresh();
        String token = form("PUT", "/users/").get("notifications_id");
        drain();
        assertEquals(token, prefs().getRegisteredRegistrationId());
        assertEquals(asList("ready"), calls);
    }

    @Test
    public void tokenRefreshBeforeInitializeThrowsNothing() throws Exception {
        // Before initialize, the refresh must neither throw nor reach the server.
        Robolectric.buildService(KonectNotificationsTokenService.class).create().get().onTokenRefresh();
        drain();
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void notificationsSettingIsSentAndStored() throws Exception {
        init();
        prefs().setRegistrationId("tok-1");
        // Turning notifications off resends the current registration id with notifications_enabled
        // 0 and leaves out unread_message_count.
        KonectNotificationsAPI.setNotificationsEnabled(false);
        Map<String, String> account = form("PUT", "/users/");
        drain();
        assertEquals("tok-1", account.get("notifications_id"));
        assertEquals("0", account.get("notifications_enabled"));
        assertFalse(account.containsKey("unread_message_count"));
        assertFalse(KonectNotificationsAPI.isNotificationsEnabled());
        assertEquals("tok-1", KonectNotificationsAPI.getRegistrationId());
        // the token is asked for the sender the listener accepts
        assertEquals(SdkConstants.SENDER_ID, KonectNotificationsAPI.getSenderId());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void tagsAreSentByFlushAndByTheTimerAfterProcessIntent() throws Exception {
        init();
        // Queued tags go out together in one JSON value. The Date 1700000000500 ms is sent in
        // whole seconds, 1700000000, so the 500 ms are dropped.
        KonectNotificationsAPI.setTag("level", 3);
        KonectNotificationsAPI.setTag("name", "kai");
        KonectNotificationsAPI.setTag("since", new Date(1700000000500L));
        KonectNotificationsAPI.flushUnsentTags();
        String tagsPath = "/users/" + prefs().getUserId() + "/tags";
        assertEquals("{\"level\":3,\"name\":\"kai\",\"since\":1700000000}", form("PUT", tagsPath).get("value"));
        drain();
        assertEquals(0, prefs().getUnsentTags().length());

        // After processIntent, a new tag is not sent within 100 ms. A timer sends it before 3 more
        // seconds pass, and the body holds only the unsent tag.
        KonectNotificationsAPI.setTag("level", 4);
        KonectNotificationsAPI.processIntent(new Intent());
        idle(100);
        drain();
        assertEquals(1, server.requests("PUT", tagsPath).size());
        idle(3000);
        drain();
        assertEquals(2, server.requests("PUT", tagsPath).size());
        assertEquals("{\"level\":4}", form("PUT", tagsPath).get("value"));
    }

    @Test
    public void processIntentLogsNormalPushAndLocalLaunches() throws Exception {
        init();
        KonectNotificationsAPI.processIntent(new Intent());
        idle(100);
        assertNotNull(logJson("app_launch"));
        drain();
        // the log's response is closed, so its connection is back in the pool
        ConnectionPool pool = ConnectionPool.getDefault();
        assertEquals(pool.getConnectionCount(), pool.getIdleConnectionCount());

        // A remote launch posts the push log with its id, sends a GET to /users/, reports id,
        // message and extra to the callback, and opens the url with ACTION_VIEW.
        KonectNotificationsAPI.processIntent(pushLaunch());
        idle(100);
        assertTrue(logJson("app_launch.by_schedule_push_notification").contains("\"id\":\"p1\""));
        assertNotNull(server.await("GET", "/users/", 10000));
        drain();
        assertEquals(asList("launch p1 Hello {\"k\":1}"), calls);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://example.com/page", page.getDataString());

        // The local log carries the label from the envelop JSON.
        KonectNotificationsAPI.processIntent(new Intent()
                .putExtra("action", "com.lanvanex.konect.sdk.launch_from_local_notification_daily")
                .putExtra("envelop", "{\"label\":\"daily\"}"));
        idle(100);
        assertTrue(logJson("app_launch.by_schedule_local_notification").contains("\"label\":\"daily\""));

        // a push launch skipped for a configuration change is not kept: the next launch is a normal one
        KonectNotificationsAPI.processIntent(pushLaunch());
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle(100);
        drain();
        // Requests are cleared so the await sees only what the next plain launch sends. calls must
        // still hold the single earlier launch.
        server.requests.clear();
        KonectNotificationsAPI.processIntent(new Intent());
        idle(100);
        assertEquals("/logs/app_launch", server.await("POST", "/logs/", 10000).path);
        assertEquals(1, calls.size());
    }

    @Test
    public void messageCenterFetchesStoresAndSendsReads() throws Exception {
        server.settings.put("push.messages", "[{\"message_id\":\"m1\",\"title\":\"A\",\"delivered_at\":100,\"read_at\":null},"
                + "{\"message_id\":\"m2\",\"title\":\"B\",\"delivered_at\":200,\"read_at\":150}]");
        init();
        idle(5000);
        // The first fetch has no last_updated_at. Stored messages are ordered newest delivered_at
        // first (m2 at 200 before m1 at 100), read is true only where read_at is set, and that
        // leaves one unread.
        assertFalse(form("GET", "/users/").containsKey("last_updated_at"));
        drain();
        List<Map<String, Object>> stored = KonectNotificationsAPI.getStoredMessages();
        assertEquals(asList("m2", "m1"), asList(stored.get(0).get("message_id"), stored.get(1).get("message_id")));
        assertEquals(true, stored.get(0).get("read"));
        assertEquals(false, KonectNotificationsAPI.getMessage("m1").get("read"));
        assertEquals(1, KonectNotificationsAPI.getUnreadMessageCount());

        prefs().setRegistrationId("tok-1");
        // Marking m1 read sends the new count 0 in a PUT and the id in a POST. It then empties the
        // unsent queue and the local count.
        KonectNotificationsAPI.markMessagesRead(asList("m1"));
        assertEquals("0", form("PUT", "/users/").get("unread_message_count"));
        assertEquals("m1", form("POST", "/users/").get("message_ids"));
        drain();
        assertTrue(Message.getUnsentMessages().isEmpty());
        assertEquals(0, KonectNotificationsAPI.getUnreadMessageCount());

        server.requests.clear();
        // This fetch now sends last_updated_at.
        KonectNotificationsAPI.updateMessages();
        assertTrue(form("GET", "/users/").containsKey("last_updated_at"));
        drain();
        // the server still says m1 is unread; the read made here stays
        assertEquals(true, KonectNotificationsAPI.getMessage("m1").get("read"));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void overlayPermissionBrowserLinksAndDispose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KonectNotificationsAPI.initialize(activity, callback);
        // With overlays denied, the request opens the overlay settings screen for result and shows
        // the req_overlays toast. Started activities are cleared so the null check later sees only
        // new ones.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(KonectNotificationsAPI.hasOverlayPermission(activity));
        KonectNotificationsAPI.requestOverlayPermission(activity, true);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(KonectNotificationsAPI.PERMISSION_OVERLAY, request.requestCode);
        shadowOf(app).clearNextStartedActivities();
        assertEquals(app.getString(R.string.com_lanvanex_konect_sdk_req_overlays), ShadowToast.getTextOfLatestToast());
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(KonectNotificationsAPI.hasOverlayPermission(activity));

        // With browser links off, a remote launch that has a url starts no activity.
        KonectNotificationsAPI.openLinkInBrowser(false);
        KonectNotificationsAPI.processIntent(pushLaunch());
        idle(100);
        drain();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // dispose must unregister exactly one receiver.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        KonectNotificationsAPI.dispose();
        assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void aFailingServerChangesNoStoredState() throws Exception {
        server.settings.put("push.status", "500");
        init();
        prefs().setRegistrationId("tok-1");
        KonectNotificationsAPI.setNotificationsEnabled(false);
        KonectNotificationsAPI.setTag("level", 3);
        KonectNotificationsAPI.flushUnsentTags();
        KonectNotificationsAPI.updateMessages();
        drain();
        // The server answers every call with status 500. All three calls reach it, yet none
        // changes stored state: no registered id, notifications still enabled despite the false
        // request, no callback, the tag still unsent and no last update time.
        assertEquals(3, server.requests.size());
        assertEquals("", prefs().getRegisteredRegistrationId());
        assertTrue(KonectNotificationsAPI.isNotificationsEnabled());
        assertTrue(calls.isEmpty());
        assertEquals(1, prefs().getUnsentTags().length());
        assertNull(Message.getLastUpdatedAt());
    }
}
