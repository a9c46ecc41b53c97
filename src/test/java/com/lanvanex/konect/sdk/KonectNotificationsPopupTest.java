/*
 * Drives the push SDK end to end under Robolectric: local alarms scheduled through
 * KonectNotificationsAPI, remote messages handed to KonectNotificationsListenerService, and the
 * popup service both of them start. Each test calls init() from PushTestBase and triggers a
 * message or an alarm. runStartedPopupService then takes the service Intent the app recorded,
 * builds that service, runs onHandleIntent on it directly and idles the main looper. Results are
 * read from the shadow NotificationManager, the shadow window manager's list of views, and the
 * callback strings recorded in calls. closePopups runs after each test so that popup views do not
 * carry into the next one.
 */
package com.lanvanex.konect.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;

import com.quabenor.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class KonectNotificationsPopupTest extends PushTestBase {

    /**
     * Set by runStartedPopupService and null until a test runs the service; closePopups checks for
     * null before reading its views.
     */
    private KonectNotificationsPopupService popup;

    /**
     * Shadow of the application's NotificationManager, read for the notifications the SDK posted.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private List<View> popupViews() {
        // Views added through the popup service's window manager; this needs popup to be set, so
        // call it only after runStartedPopupService.
        return ((ShadowWindowManagerImpl) Shadow.extract(popup.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The service the host started, run as Android would run it. */
    private void runStartedPopupService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Fails if the next started service is not the popup service; if nothing was started,
        // started is null and the call throws instead of failing an assertion.
        assertEquals(KonectNotificationsPopupService.class.getName(), started.getComponent().getClassName());
        // Robolectric builds and creates the service with the intent but does not deliver it, so
        // onHandleIntent is called directly on the test thread.
        popup = Robolectric.buildService(KonectNotificationsPopupService.class, started).create().get();
        popup.onHandleIntent(started);
        // Runs whatever the handling posted to the main looper before the test reads notifications
        // or views.
        idle(0);
    }

    /** The popup list is static: a popup left open would stay listed in the next test. */
    @After
    public void closePopups() {
        // Copies the view list first, because each negative click removes its own view from the
        // list being walked, as the remote push test shows.
        for (View view : popup == null ? new ArrayList<View>() : new ArrayList<>(popupViews())) {
            view.findViewById(R.id.com_lanvanex_konect_sdk_popup_button_negative).performClick();
        }
    }

    @Test
    public void localNotificationIsScheduledCancelledAndShownWhenTheAlarmFires() throws Exception {
        init();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One minute ahead, so the alarm is still pending rather than already due when it is
        // scheduled.
        Date at = new Date(System.currentTimeMillis() + 60000);
        KonectNotificationsAPI.scheduleLocalNotification("Come back", at, "daily");
        assertEquals(at.getTime(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // The scheduled notification is also saved in prefs as a JSON envelope whose label field
        // holds the label passed in.
        assertEquals("daily", new JSONObject(prefs().getLocalNotificationEnvelop()).getString("label"));
        // Cancelling by label returns true while a notification with that label is pending, and it
        // removes the alarm.
        assertTrue(KonectNotificationsAPI.cancelLocalNotification("daily"));
        assertNull(alarms.peekNextScheduledAlarm());

        KonectNotificationsAPI.scheduleLocalNotification("Come back", at, "daily");
        // Fires the alarm's PendingIntent by hand; once the looper is idled, the popup service it
        // leads to shows up as the next started service.
        alarms.getNextScheduledAlarm().operation.send();
        idle(0);
        runStartedPopupService();
        assertEquals("Come back", notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // The callback record is id, message, extra, isSilentPush and isBackground: a local
        // notification has a null extra, is not silent and is reported as background.
        assertEquals(asList("notification daily Come back null false true"), calls);
        // the fired alarm is complete: nothing is left to cancel
        assertFalse(KonectNotificationsAPI.cancelLocalNotification("daily"));
    }

    @Test
    public void remotePushShowsNotificationAndPopupWhoseButtonsLaunchOrClose() throws Exception {
        init();
        // Multiple notifications are enabled so that the second push below can be read back as
        // notification id 1, next to the first.
        Sdk.getInstance().getConfig().setEnableMultipleNotification(true);
        Bundle data = new Bundle();
        // viewer_id matches the stored user id; a message with a different viewer_id shows
        // nothing, as pushesThatMustNotShowShowNothing checks.
        data.putString("message", "{\"id\":\"n1\",\"message\":\"Sale\",\"viewer_id\":\"" + prefs().getUserId()
                + "\",\"extra\":{\"k\":2},\"message_id\":\"m1\"}");
        KonectNotificationsListenerService listener = Robolectric.buildService(KonectNotificationsListenerService.class).create().get();
        // The first argument is the sender; in these tests only this sender id leads to a started
        // popup service.
        listener.onMessageReceived("000000000000", data);
        runStartedPopupService();
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.com_lanvanex_konect_sdk_notification_icon, notification.getSmallIcon().getResId());
        // Here extra is the parsed extra object and isSilentPush is true, unlike in the local
        // alarm case.
        assertEquals(asList("notification n1 Sale {\"k\":2} true true"), calls);

        View view = popupViews().get(0);
        // The positive button launches the game activity with the remote-launch action extra and
        // removes the popup.
        view.findViewById(R.id.com_lanvanex_konect_sdk_popup_button_positive).performClick();
        idle(0);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("kairogame.cn.android.main.UnityPlayerActivity", launch.getComponent().getClassName());
        assertEquals("com.lanvanex.konect.sdk.launch_from_remote_notification", launch.getStringExtra("action"));
        // The API keeps this very Intent object, which getLaunchIntent returns.
        assertSame(launch, KonectNotificationsAPI.getLaunchIntent());
        assertTrue(popupViews().isEmpty());

        // a second push's popup closes with its negative button
        data.putString("message", "{\"id\":\"n2\",\"message\":\"More\"}");
        // Same listener with a new id n2, so the message is not treated as a repeat of n1.
        listener.onMessageReceived("000000000000", data);
        runStartedPopupService();
        popupViews().get(0).findViewById(R.id.com_lanvanex_konect_sdk_popup_button_negative).performClick();
        assertTrue(popupViews().isEmpty());
        // each notification opens its own message
        assertEquals("Sale", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("message"));
        // Reads the Intent saved in each PendingIntent rather than sending it.
        assertEquals("More", shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent().getStringExtra("message"));
    }

    /** A system that refuses the popup's window, as without overlay permission. */
    @Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
    public static class RefusingWindowManager extends ShadowWindowManagerImpl {
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Every addView throws, as the platform does when a window cannot be added.
            throw new WindowManager.BadTokenException("permission denied for window type 2003");
        }
    }

    @Test
    @Config(shadows = RefusingWindowManager.class)
    public void aPopupTheSystemRefusesIsNotLeftActive() throws Exception {
        init();
        Bundle data = new Bundle();
        data.putString("message", "{\"id\":\"n1\",\"message\":\"Sale\"}");
        Robolectric.buildService(KonectNotificationsListenerService.class).create().get().onMessageReceived("000000000000", data);
        runStartedPopupService();
        // The notification is still posted even though the popup window was refused.
        assertEquals(1, notifications().size());
        // isActive is static, so a stale true here would carry into later tests run in the same
        // process.
        assertFalse(KonectNotificationsPopupService.isActive());
    }

    @Test
    public void pushesThatMustNotShowShowNothing() throws Exception {
        init();
        Bundle data = new Bundle();
        data.putString("message", "{\"id\":\"n1\",\"message\":\"Sale\"}");
        KonectNotificationsListenerService listener = Robolectric.buildService(KonectNotificationsListenerService.class).create().get();
        // A message from another sender id starts no service at all.
        listener.onMessageReceived("111111111111", data);
        assertNull(shadowOf(app).getNextStartedService());

        listener.onMessageReceived("000000000000", data);
        runStartedPopupService();
        // Clears the first delivery's notification and callback record so the three pushes below
        // are judged on their own.
        app.getSystemService(NotificationManager.class).cancelAll();
        calls.clear();
        // the same id again, a foreign viewer_id, disabled notifications
        listener.onMessageReceived("000000000000", data);
        // The listener still starts the popup service for each filtered push, so
        // runStartedPopupService is called after each one; it would fail otherwise.
        runStartedPopupService();
        data.putString("message", "{\"id\":\"n2\",\"message\":\"Sale\",\"viewer_id\":\"someone-else\"}");
        listener.onMessageReceived("000000000000", data);
        runStartedPopupService();
        // With notifications disabled in prefs, even a new id n3 shows nothing.
        prefs().setNotificationsEnabled(false);
        data.putString("message", "{\"id\":\"n3\",\"message\":\"Sale\"}");
        listener.onMessageReceived("000000000000", data);
        runStartedPopupService();
        assertEquals(0, notifications().size());
        assertTrue(calls.isEmpty());
    }
}
