/*
 * Static entry points for a notifications SDK. Initialization sets up the Sdk singleton, registers
 * a configuration-change receiver and may schedule a delayed message fetch. Later calls read or
 * change UserPrefs and Message data, or enqueue command objects on the Sdk queue; every request
 * call passes null and 1. Launch handling has two steps that share static state: processIntent
 * clears isOrientationChanged and keeps the launch intent, and 100 ms later processIntentInternal
 * consumes that intent, logs the kind of launch, queues a rich-page command and clears
 * isFirstLaunch. Most methods catch any Throwable, pass it to UnexpectedExceptionHandler and
 * return a fallback value instead of throwing.
 */
package com.lanvanex.konect.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class KonectNotificationsAPIBase {

    /**
     * Kind of launch that processIntentInternal picks from the intent's action extra and passes to
     * getLaunchTask.
     */
    protected enum LaunchCategory {
        Normal,
        PushNotification,
        LocalNotification;
    }

    /**
     * Only key accepted in the options map of the three-argument initialize; any other key throws.
     */
    private static final String OPTION_NOTIFICATIONS_ENABLED = "notificationsEnabled";
    private static final List<String> VALID_OPTIONS = Collections.singletonList(OPTION_NOTIFICATIONS_ENABLED);

    /**
     * Upper limit passed to Message.getActiveMessages by getStoredMessages.
     */
    private static final int MAX_MESSAGES = 100;

    /**
     * Created in initialize and unregistered in dispose; it stays null until initialize gets past
     * its already-initialized check.
     */
    private static BroadcastReceiver broadcastReceiver;
    /**
     * Set by the receiver on a configuration change and cleared by processIntent; the delayed task
     * reads it to skip launches that only recreated the activity.
     */
    private static boolean isOrientationChanged = false;
    /**
     * Starts true and becomes false at the end of the first processIntentInternal run that gets
     * through without an exception.
     */
    private static boolean isFirstLaunch = true;

    /**
     * Stored by processIntent and consumed, then reset to null, by processIntentInternal.
     */
    private static Intent launchIntent;

    /**
     * Returns at once when Sdk is already initialized, so a repeat call neither registers a second
     * receiver nor schedules another fetch. Sdk is initialized with the callback first because the
     * steps below read its prefs, config, queue and callback.
     */
    public static void initialize(Context context, IKonectNotificationsCallback callback) {
        try {
            if (Sdk.isInitialized()) return;

            Sdk.getInstance().initialize(context, callback);

            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The filter below admits only this action, so any delivery marks the next
                    // pending processIntent run as a recreation.
                    if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                        isOrientationChanged = true;
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            // The receiver is registered on the context passed in; dispose unregisters it through
            // Sdk's stored context.
            context.registerReceiver(broadcastReceiver, filter);

            UserPrefs prefs = Sdk.getInstance().getPrefs();
            // When the message center is enabled and prefs ask for it, messages updated since
            // Message.getLastUpdatedAt() are requested 5000 ms later on the main thread.
            if (Sdk.getInstance().getConfig().isEnableMessageCenter() && prefs.needsRequestMessagesWithAutoExpiration()) {
                Sdk.getInstance().postToMainThreadDelayed(new ExceptionSafetyRunnable() {
                    @Override
                    public void runSafety() {
                        GetMessagesCommand command = new GetMessagesCommand(Message.getLastUpdatedAt());
                        Sdk.getInstance().getQueue().request(command, null, 1);
                    }
                }, 5000L);
            }

            String registrationId = prefs.getRegisteredRegistrationId();

            // A non-empty stored registration id means registration has already finished, so
            // onReady is reported right away; with an empty id nothing is reported here.
            if (!registrationId.equals("")) {
                Sdk.getInstance().getCallback().onReady();
                return;
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * Every option key is checked before the try block, so an unknown key throws a
     * RuntimeException to the caller instead of going to the exception handler.
     */
    public static void initialize(Context context, IKonectNotificationsCallback callback, Map<String, String> options) {
        if (options != null) {
            for (String name : options.keySet()) {
                if (!VALID_OPTIONS.contains(name))
                    throw new RuntimeException("無効なオプションです: " + name);
            }
        }

        try {
            // Goes through the two-argument initialize, so a repeat call still applies the options
            // below even though initialization itself is skipped.
            KonectNotificationsAPI.initialize(context, callback);

            UserPrefs prefs = Sdk.getInstance().getPrefs();
            if (options != null && options.containsKey(OPTION_NOTIFICATIONS_ENABLED)) {
                String enabled = options.get(OPTION_NOTIFICATIONS_ENABLED);
                // Only the exact string "false" disables. Null, empty, "true" or "FALSE" all set
                // the default to enabled.
                if (enabled == null || enabled.equals("") || !enabled.equals("false")) {
                    prefs.setDefaultNotificationsEnabled(true);
                } else {
                    prefs.setDefaultNotificationsEnabled(false);
                }
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * Looks up the alarm with FLAG_NO_CREATE, the same request code 1 and the same action string
     * that scheduleLocalNotification uses, so it finds only an existing alarm for this label.
     * Returns true only when such an alarm exists and an envelope string is stored; otherwise it
     * returns false.
     */
    public static boolean cancelLocalNotification(String label) {
        try {
            Context context = Sdk.getInstance().getContext();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            int requestCode = 1;
            Intent intentAlarm = new Intent(context, KonectLocalNotificationsReceiver.class);
            // The label is part of the action, so each label gets its own PendingIntent even
            // though all of them use request code 1.
            intentAlarm.setAction("com.lanvanex.konect.sdk.launch_from_local_notification_" + label);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, intentAlarm, PendingIntent.FLAG_NO_CREATE);
            if (alarmIntent != null) {
                // Both the PendingIntent and the alarm set with it are cancelled, so a later
                // FLAG_NO_CREATE lookup for this label returns null.
                alarmIntent.cancel();
                alarmManager.cancel(alarmIntent);
                try {

                    String envelopString = Sdk.getInstance().getPrefs().getLocalNotificationEnvelop();
                    if (envelopString != null) {
                        JSONObject envelop = new JSONObject(envelopString);
                        envelop.put("action", "cancel");
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
        return false;
    }

    /**
     * Cancels the PendingIntent for a full action string, such as the prefix plus label built by
     * scheduleLocalNotification, and does nothing when none exists. It has no try block, so
     * failures reach the caller.
     */
    static void completeLocalNotification(String action) {
        Context context = Sdk.getInstance().getContext();
        int requestCode = 1;
        Intent intentAlarm = new Intent(context, KonectLocalNotificationsReceiver.class);
        intentAlarm.setAction(action);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, intentAlarm, PendingIntent.FLAG_NO_CREATE);
        if (alarmIntent != null) {
            alarmIntent.cancel();
        }
    }

    /**
     * Unregisters only when initialize created the receiver; the field keeps its value afterwards.
     */
    public static void dispose() {
        try {
            if (broadcastReceiver != null) {
                Context context = Sdk.getInstance().getContext();
                context.unregisterReceiver(broadcastReceiver);
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * Returns an empty string if reading prefs throws.
     */
    public static String getRegistrationId() {
        try {
            return Sdk.getInstance().getPrefs().getRegistrationId();
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
            return "";
        }
    }

    /**
     * Copies each of up to MAX_MESSAGES active messages into a new map with six keys. read_at
     * becomes a boolean read flag that is true only when the key is present and its value is
     * non-null. After an exception, the messages copied so far are still returned.
     */
    public static List<Map<String, Object>> getStoredMessages() {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            List<Map<String, Object>> activeMessages = Message.getActiveMessages(MAX_MESSAGES);
            for (final Map<String, Object> message : activeMessages) {
                list.add(new HashMap<String, Object>() {
                    {
                        put("message_id", message.get("message_id"));
                        put("title", message.get("title"));
                        put("url", message.get("url"));
                        put("extra", message.get("extra"));
                        put("delivered_at", message.get("delivered_at"));
                        put("read", message.containsKey("read_at") && message.get("read_at") != null);
                    }
                });
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
        return list;
    }

    @Deprecated
    public static List<Map<String, Object>> getMessages() {
        return getStoredMessages();
    }

    /**
     * Returns null both when no message has this id and when the lookup throws; the keys match
     * getStoredMessages.
     */
    public static Map<String, Object> getMessage(String messageId) {
        try {
            final Map<String, Object> message = Message.getMessage(messageId);
            if (message == null)
                return null;

            return new HashMap<String, Object>() {
                {
                    put("message_id", message.get("message_id"));
                    put("title", message.get("title"));
                    put("url", message.get("url"));
                    put("extra", message.get("extra"));
                    put("delivered_at", message.get("delivered_at"));
                    put("read", message.containsKey("read_at") && message.get("read_at") != null);
                }
            };
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
            return null;
        }
    }

    public static int getUnreadMessageCount() {
        try {
            List<Map<String, Object>> unreadMessages = Message.getActiveUnreadMessages();
            return unreadMessages.size();
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
            // -1 marks a failure, so it cannot be mistaken for a real count of 0.
            return -1;
        }
    }

    public static String getSenderId() {
        return SdkConstants.SENDER_ID;
    }

    public static boolean isNotificationsEnabled() {
        try {
            UserPrefs prefs = Sdk.getInstance().getPrefs();
            return prefs.isNotificationsEnabled();
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
            return false;
        }
    }

    /**
     * Marks the messages read locally, then syncs twice. The unread count is sent only when it
     * differs from the stored count, so a call that changes nothing sends nothing. The ids from
     * Message.getUnsentMessages are then sent in pages.
     */
    public static void markMessagesRead(List<String> messageIds) {
        try {
            Message.markMessagesRead(messageIds);
            UserPrefs prefs = Sdk.getInstance().getPrefs();
            String registrationId = prefs.getRegistrationId();
            int unreadCount = Message.getActiveUnreadMessages().size();
            if (unreadCount != prefs.getUnreadCount()) {
                prefs.setUnreadCount(unreadCount);
                SendUnreadCountCommand command = new SendUnreadCountCommand(registrationId, unreadCount);
                Sdk.getInstance().getQueue().request(command, null, 1);
            }

            List<Map<String, Object>> messages = Message.getUnsentMessages();
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> message : messages) {
                ids.add((String) message.get("message_id"));
            }

            // send read ids in pages of 100
            int total = ids.size();
            // Rounds the page count up: 250 ids give ceil(2.5) = 3 pages, and 0 ids give 0 pages,
            // so nothing is sent.
            int page = (int) Math.ceil((float) total / 100);

            for (int i = 0; i < page; i++) {
                int offset = i * 100;
                int length = total - offset;
                int endOffset;
                // The last page can be short. For 250 ids, page 2 has offset 200 and length 50, so
                // endOffset is 250 and the page holds ids 200 to 249.
                if (length < 100) {
                    endOffset = total;
                } else {
                    endOffset = offset + 100;
                }
                // Each command gets a subList view of ids that covers only its own page.
                SendReadMessageIdsCommand command = new SendReadMessageIdsCommand(ids.subList(offset, endOffset));
                Sdk.getInstance().getQueue().request(command, null, 1);
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    @Deprecated
    public static void openLinkInBrowser(boolean openLink) {
        try {
            Sdk.getInstance().getPrefs().setOpenLinkInBrowser(openLink);
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * Before initialization nothing happens. Clearing the flag now and reading it in a task 100 ms
     * later lets a configuration broadcast that arrives in between cancel this run.
     */
    public static void processIntent(Intent intent) {
        if (!Sdk.isInitialized()) return;
        // a launch from the status-bar notification carries the "action" extra; it is stored only when
        // processing runs, so one skipped for a configuration change is not kept for a later launch
        final Intent launch = intent != null && intent.hasExtra("action") ? intent : null;

        isOrientationChanged = false;

        // skip processing when the activity was only recreated by a configuration change
        Sdk.getInstance().postToMainThreadDelayed(new ExceptionSafetyRunnable() {
            @Override
            public void runSafety() {
                if (!isOrientationChanged) {
                    if (launch != null) setLaunchIntent(launch);
                    KonectNotificationsAPI.processIntentInternal();
                }
            }
        }, 100);
    }

    /**
     * Takes the stored launch intent, or an empty one when none is stored, and clears the stored
     * value first so the same launch is handled once. The action extra picks the category: the
     * exact remote-notification action, any action that starts with the local-notification prefix
     * (labels are added to it), or otherwise a normal launch.
     */
    static void processIntentInternal() {
        try {
            Intent intent;
            if (KonectNotificationsAPI.getLaunchIntent() == null) {
                intent = new Intent();
            } else {
                intent = KonectNotificationsAPI.getLaunchIntent();
            }
            KonectNotificationsAPI.setLaunchIntent(null);
            String url = null;
            LaunchCategory category;
            String action = intent.getStringExtra("action");
            if (action != null && action.equals("com.lanvanex.konect.sdk.launch_from_remote_notification")) {
                category = LaunchCategory.PushNotification;
                INotificationsAsyncCallback callback = Sdk.getInstance().getCallback();
                url = intent.getStringExtra("url");
                String id = intent.getStringExtra("id");
                String body = intent.getStringExtra("message");
                JSONObject extra = null;

                JSONObject details = new JSONObject();
                // Malformed extra JSON is ignored here, which leaves extra null while the id is
                // still logged.
                try {
                    details.put("id", id);

                    if (intent.hasExtra("extra")) {
                        extra = new JSONObject(intent.getStringExtra("extra"));
                    }
                } catch (JSONException e) {}
                Sdk.getInstance().sendLog("app_launch.by_schedule_push_notification", details);

                // The callback gets the push id, body and parsed extra before any message fetch is
                // queued.
                callback.onLaunchFromNotification(id, body, extra);

                String messageId = intent.getStringExtra("message_id");
                // With a message id, messages updated since the last fetch are requested along
                // with that id and the callback.
                if (messageId != null && !messageId.equals("")) {
                    GetMessagesCommand command = new GetMessagesCommand(Message.getLastUpdatedAt(), messageId, callback);
                    Sdk.getInstance().getQueue().request(command, null, 1);
                }
            } else if (action != null && action.startsWith("com.lanvanex.konect.sdk.launch_from_local_notification")) {
                category = LaunchCategory.LocalNotification;
                // The envelop extra is the JSON string that scheduleLocalNotification put on the
                // alarm intent. If it is missing or cannot be parsed, control goes to the outer
                // catch, so no rich page is queued and isFirstLaunch stays unchanged.
                JSONObject details = new JSONObject(intent.getStringExtra("envelop"));
                Sdk.getInstance().sendLog("app_launch.by_schedule_local_notification", details);
            } else {
                category = LaunchCategory.Normal;
                Sdk.getInstance().sendLog("app_launch", null);
            }
            // url is set only for push launches, so local and normal launches pass a null URL.
            ShowRichPageCommand command = new ShowRichPageCommand(url, KonectNotificationsAPI.getLaunchTask(category));
            Sdk.getInstance().getQueue().request(command, null, 1);
            TagController.getSharedInstance().requestTimerSending();
            // Reached only when every step above completed without an exception.
            setFirstLaunch(false);
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * On API 23 and later, when the activity cannot draw overlays, it can show a localized toast
     * and then opens the overlay settings screen for this package. The result returns to the
     * activity with request code PERMISSION_OVERLAY. Below API 23 it does nothing.
     */
    public static void requestOverlayPermission(Activity activity, boolean showToast) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(activity)) {
                    if (showToast) {
                        String message = Sdk.getInstance().getString("com_lanvanex_konect_sdk_req_overlays");
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                    activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())), PERMISSION_OVERLAY);
                }
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * Replaces any alarm for the same label by cancelling it first, then setting an RTC_WAKEUP
     * alarm at deliveryDate with FLAG_CANCEL_CURRENT. The envelope holds the label, scheduled_at
     * in whole seconds (a date 1,500,999 ms after the epoch gives 1500), a random schedule_id and
     * the message. It travels in the alarm intent and is also saved in prefs, which keep only the
     * most recent envelope whatever its label.
     */
    public static void scheduleLocalNotification(String message, Date deliveryDate, String label) {
        try {
            Context context = Sdk.getInstance().getContext().getApplicationContext();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            JSONObject envelop = new JSONObject();
            try {
                envelop.put("label", label);
                envelop.put("scheduled_at", deliveryDate.getTime() / 1000);
                envelop.put("schedule_id", UUID.randomUUID().toString());

                // Cancelling comes before the new PendingIntent is created, so the FLAG_NO_CREATE
                // lookup can only find the previous alarm.
                cancelLocalNotification(label);

                JSONObject schedule = new JSONObject(envelop.toString());
                schedule.put("action", "schedule");

                envelop.put("message", message);
                envelop.put("label", label);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int requestCode = 1;
            Intent intent = new Intent(context, KonectLocalNotificationsReceiver.class);
            intent.setAction("com.lanvanex.konect.sdk.launch_from_local_notification_" + label);
            intent.putExtra("message", message);
            String envelopString = envelop.toString();
            intent.putExtra("envelop", envelopString);

            // Uses the same request code and action as cancelLocalNotification, so that method can
            // find this alarm by label.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, deliveryDate.getTime(), alarmIntent);

            Sdk.getInstance().getPrefs().setLocalNotificationEnvelop(envelopString);
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * Sends the flag, together with the current registration id, through a queued
     * SaveAccountCommand; this method does not write the flag to prefs.
     */
    public static void setNotificationsEnabled(boolean enabled) {
        try {
            String registrationId = Sdk.getInstance().getPrefs().getRegistrationId();
            JSONObject params = new JSONObject();
            params.put("notifications_id", registrationId);
            params.put("notify", enabled);
            SaveAccountCommand command = new SaveAccountCommand(registrationId, enabled);
            Sdk.getInstance().getQueue().request(command, null, 1);
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    public static void setTag(String name, int value) {
        try {
            Sdk.getInstance().getPrefs().setTag(name, value);
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    public static void setTag(String name, String value) {
        try {
            Sdk.getInstance().getPrefs().setTag(name, value);
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * Stores the date as whole seconds since the epoch, so 1,500,999 ms becomes 1500.
     */
    public static void setTag(String name, Date date) {
        try {
            Sdk.getInstance().getPrefs().setTag(name, date.getTime() / 1000);
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * Sends all unsent tags in one command, and only when at least one tag is present.
     */
    @Deprecated
    public static void flushUnsentTags() {
        try {
            JSONObject unsentTags = Sdk.getInstance().getPrefs().getUnsentTags();
            if (unsentTags.length() > 0) {
                SendTagCommand command = new SendTagCommand(unsentTags);
                Sdk.getInstance().getQueue().request(command, null, 1);
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * Does nothing before initialization or below API 8. An empty registration id starts
     * registration and returns. Otherwise, when the id differs from the one kept with an
     * expiration, the current id is stored again and registration is repeated.
     */
    public static void setupNotifications() {
        if (!Sdk.isInitialized()) return;

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) return;
            Context appContext = Sdk.getInstance().getContext();
            UserPrefs prefs = Sdk.getInstance().getPrefs();
            String registrationId = prefs.getRegistrationId();
            if (registrationId.equals("")) {
                RegistrationTokenCommand command = new RegistrationTokenCommand(appContext);
                Sdk.getInstance().getQueue().request(command, null, 1);
                return;
            }

            String registrationIdWithExpiration = prefs.getRegistrationIdWithExpiration();
            if (!registrationId.equals(registrationIdWithExpiration)) {
                prefs.setRegistrationId(registrationId);
                RegistrationTokenCommand registrationTokenCommand = new RegistrationTokenCommand(appContext);
                Sdk.getInstance().getQueue().request(registrationTokenCommand, null, 1);
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    public static void updateMessages() {
        try {
            // Requests messages updated since the last stored update time and passes the callback
            // to the command.
            UpdateMessagesCommand command = new UpdateMessagesCommand(Message.getLastUpdatedAt(), Sdk.getInstance().getCallback());
            Sdk.getInstance().getQueue().request(command, null, 1);
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * Request code that requestOverlayPermission passes to startActivityForResult.
     */
    public static final int PERMISSION_OVERLAY = 1;

    /**
     * Returns true below API 23, where this check is not made, and also when the check throws.
     */
    public static boolean hasOverlayPermission(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(activity);
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
        return true;
    }

    static Intent getLaunchIntent() {
        return launchIntent;
    }

    static void setLaunchIntent(Intent intent) {
        launchIntent = intent;
    }

    static boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    static void setFirstLaunch(boolean firstLaunch) {
        isFirstLaunch = firstLaunch;
    }
}
