/*
 * Handles notification launch intents one at a time on a worker thread: it filters them, parses
 * the JSON "envelop" extra into a string map and, when the app is not in the foreground, posts a
 * status-bar notification and optionally a full-screen overlay popup. Popups are tracked in a
 * static holder list; their views are attached on the main thread and removed by a local close
 * broadcast or by the negative button. When the list empties, doCleanups releases the wake and
 * keyguard locks after a delay and unregisters the close receiver. Unless something throws, each
 * intent that passes the filters ends with a call to the SDK's notification callback.
 */
package com.lanvanex.konect.sdk;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, queued start intents are passed to onHandleIntent one after another on a
 * single worker thread, while view and Picasso work is posted to the main thread.
 */
public class KonectNotificationsPopupService extends IntentService {
  private static final String TAG = "KonectNotificationsPopupService";
  /**
   * Sent by the positive button; popupReceiver answers it by removing every listed popup.
   */
  private static final String ACTION_POPUP_CLOSE = "com.lanvanex.konect.sdk.popup_close";

  /**
   * Holds one lock per instance; acquireWakeLock replaces it for each popup, and the timer or
   * doCleanups releases it.
   */
  private PowerManager.WakeLock wakeLock;
  private KeyguardManager.KeyguardLock keyguardLock;

  /**
   * Static, so it is shared by every instance of the service. A holder is added here before its
   * view is attached, and isActive() reports true while any holder remains. Copy-on-write, as the
   * worker thread adds holders while the main thread removes them.
   */
  private static final List<PopupViewHolder> popupViewList = new CopyOnWriteArrayList<>();

  /** Picasso keeps a Target only weakly, so a thumbnail's target is kept here until its load ends. */
  private static final Set<Target> thumbnailTargets = new HashSet<>();

  /**
   * Set only in showPopup, so a null value also means this instance never showed a popup;
   * onDestroy and both removeView methods test it.
   */
  private WindowManager windowManager;

  /**
   * Wraps one popup's view; the holder is also set as the negative button's tag so its click
   * removes only that popup.
   */
  private class PopupViewHolder {
    public View notificationView;
  }

  /**
   * Creates a single thread
   */
  public KonectNotificationsPopupService() {
    // Names the worker thread that runs onHandleIntent.
    super("KonectNotificationsPopupService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // This receiver is unregistered in doCleanups, which runs once the last popup is closed or
    // cannot be shown, or in onDestroy when this instance showed no popup.
    LocalBroadcastManager.getInstance(this).registerReceiver(popupReceiver, new IntentFilter(ACTION_POPUP_CLOSE));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // windowManager is set only by showPopup: without a popup there is no close to wait for.
    if (windowManager == null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(popupReceiver);
    }
  }

  /**
   * Field initializers run during construction, so the receiver exists before onCreate registers
   * it.
   */
  private final BroadcastReceiver popupReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      removeView();
    }
  };

  /**
   * This is executed every time start service is called.
   * @param intent intent
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    // Makes sure the Sdk is initialized before its prefs, config and callback are read below.
    if (!Sdk.isInitialized()) {
      Sdk.getInstance().initialize(getApplicationContext(), null);
    }

    try {
      // Check if we are in valid intent
      if ( !canProceed(intent) ) {
        return;
      }

      // canProceed parsed the same extra; here getString throws JSONException when "message" is
      // missing, which the catch below takes, so no notification or callback follows. The optional
      // fields default to "", so later code can call equals on them without null checks.
      JSONObject json = new JSONObject(intent.getStringExtra("envelop"));
      Map<String, String> envelopMap = new HashMap<>();
      envelopMap.put("thumbnailUrl", json.optString("thumbnail", ""));
      envelopMap.put("id", json.optString("id", ""));
      envelopMap.put("viewerId", json.optString("viewer_id", ""));
      envelopMap.put("extra", json.optString("extra", ""));
      envelopMap.put("message", json.getString("message"));
      envelopMap.put("url", json.optString("url", ""));
      envelopMap.put("mid", json.optString("message_id", ""));
      envelopMap.put("label", json.optString("label", ""));
      envelopMap.put("dialog", json.optString("dialog", ""));
      // The whole envelope is passed on as a string in the launch intent.
      envelopMap.put("envelop", json.toString());

      // Read once; it decides both whether anything is shown and the isBackground flag of the
      // callback.
      boolean isForeground = isForeground();

      if(!isForeground) {
        Intent launchIntent = getLaunchIntent(intent, envelopMap);

        boolean popupEnabled = isPopupSettingEnabled(envelopMap);

        // The notification is posted whenever the app is in the background; the popup, if enabled,
        // comes in addition to it.
        showNotification(launchIntent, envelopMap);

        if (popupEnabled) {
          acquireWakeLock();

          // Below Lollipop the keyguard is disabled so the popup can be used; from Lollipop on,
          // showPopup returns early while the device is locked.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and above the popup is skipped while locked instead
            acquireKeyguardLock();
          }

          showPopup(launchIntent, envelopMap);
        }
      }

      // Also runs when the app is in the foreground, then with isBackground false.
      invokeOnNotificationCallback(intent, envelopMap, !isForeground);
    } catch (Throwable t) {
      // Any Throwable, including JSON and runtime errors, goes to the SDK handler and does not end
      // the worker thread.
      UnexpectedExceptionHandler.handleUnexpectedClientException(t);
    }
  }

  private void acquireWakeLock() {
    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    // The field keeps one lock, so one that an earlier popup still holds is released first.
    releaseWakeLock();
    // Turns the screen on bright when acquired and keeps it on briefly after release.
    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "com_lanvanex_konect_sdk");
    wakeLock.acquire();

    // Release the wake lock after two minutes at the latest
    new Timer().schedule(new TimerTask() {
      @Override
      public void run() {
        if (wakeLock.isHeld()) {
          wakeLock.release();
        }
      }
    }, 2 * 60 * 1000);
  }

  /**
   * Null before the first popup; the isHeld check avoids the runtime exception a wake lock throws
   * when released more times than it was acquired.
   */
  private void releaseWakeLock() {
    if (wakeLock != null) {
      if (wakeLock.isHeld()) {
        wakeLock.release();
      }
    }
  }

  private void acquireKeyguardLock() {
    KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
    // One lock per instance, so the release re-enables what every popup of it disabled.
    if (keyguardLock == null) {
      keyguardLock = km.newKeyguardLock("com_lanvanex_konect_sdk");
    }
    keyguardLock.disableKeyguard();
  }

  /**
   * Null when this instance never disabled the keyguard.
   */
  private void releaseKeyguardLock() {
    if (keyguardLock != null) {
      keyguardLock.reenableKeyguard();
    }
  }

  /**
   * Runs once the last listed popup is closed or cannot be added. The locks are released on the
   * main thread 5000 ms later, so the screen stays awake briefly after the close; the receiver is
   * unregistered at once.
   */
  private void doCleanups() {
    Sdk.getInstance().postToMainThreadDelayed(
      new ExceptionSafetyRunnable() {
        @Override
        public void runSafety() {
          releaseWakeLock();
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The keyguard lock is only taken below Lollipop
            releaseKeyguardLock();
          }
        }
      }, 5000);

    LocalBroadcastManager.getInstance(this).unregisterReceiver(popupReceiver);
  }

  /**
   * Builds the intent used both by the notification's PendingIntent and by the popup's positive
   * button.
   */
  private Intent getLaunchIntent(Intent intent, Map<String, String> envelopMap) {
    Intent launchIntent = new Intent();
    boolean isLauncherActivityExists = true;

    // Check via reflection whether the AppLauncherActivity is present
    try {
      // Succeeds only when that activity class is compiled into the app.
      Class.forName("com.lanvanex.konect.sdk.AppLauncherActivity");
    } catch(ClassNotFoundException e) {
      isLauncherActivityExists = false;
    }

    String packageName = getApplicationContext().getPackageName();
    if (isLauncherActivityExists) {
      launchIntent.setClassName(packageName, "com.lanvanex.konect.sdk.AppLauncherActivity");
    } else {
      // The class name is the configured package and name joined by a dot, for example
      // "com.example" and "MainActivity" give "com.example.MainActivity".
      launchIntent.setClassName(packageName, Sdk.getInstance().getConfig().getNotificationLaunchActivityPackage() + "." + Sdk.getInstance().getConfig().getNotificationLaunchActivityName());
      launchIntent.setAction(Intent.ACTION_MAIN);
      launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    }
    // Copies the incoming action so the launched activity can tell remote from local launches;
    // missing optional fields arrive as "".
    launchIntent.putExtra("action", intent.getAction());
    launchIntent.putExtra("id", envelopMap.get("id"));
    launchIntent.putExtra("viewer_id", envelopMap.get("viewerId"));
    launchIntent.putExtra("message", envelopMap.get("message"));
    launchIntent.putExtra("extra", envelopMap.get("extra"));
    launchIntent.putExtra("url", envelopMap.get("url"));
    launchIntent.putExtra("message_id", envelopMap.get("mid"));
    launchIntent.putExtra("envelop", envelopMap.get("envelop"));
    // Needed because the activity is started from a service context, not from an activity.
    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return launchIntent;
  }

  private boolean canProceed(Intent intent) {
    // Only remote and local notification launches are handled
    String action = intent.getAction();
    // The remote action must match exactly, while local actions are matched by prefix, so they may
    // carry a suffix.
    if (action == null ||
      (!action.equals("com.lanvanex.konect.sdk.launch_from_remote_notification") &&
      !action.startsWith("com.lanvanex.konect.sdk.launch_from_local_notification"))) {
      return false;
    }

    UserPrefs userPrefs = Sdk.getInstance().getPrefs();
    if (!userPrefs.isNotificationsEnabled()) {
      return false;
    }

    // Skip if the message contains duplicated id
    try {
      JSONObject json = new JSONObject(intent.getStringExtra("envelop"));
      if (json.has("id")) {
        String scheduleId = json.getString("id");
        String lastScheduleId = userPrefs.getNotificationScheduleId();

        // Only the last id is stored, and it is stored before the check: ids "a", "a" skip the
        // second message, while "a", "b", "a" show all three.
        boolean isDuplicatedMessage = scheduleId.equals(lastScheduleId);
        userPrefs.setNotificationScheduleId(scheduleId);

        if (isDuplicatedMessage) {
          Log.d(SdkConstants.TAG, "skip displaying popup(duplicate id)");
          return false;
        }
      }
      // A message with no viewer_id is shown to everyone; one with a viewer_id is shown only when
      // it equals the stored user id.
      if (json.has("viewer_id")) {
        String messageViewerId = json.getString("viewer_id");
        String userId = userPrefs.getUserId();
        // allow no viewer_id, it means public message.
        if (!messageViewerId.equals(userId)) {
          Log.d(SdkConstants.TAG, "skip displaying popup(invalid viewer_id)");
          return false;
        }
      }
    } catch (JSONException e) {
      // A parse error here does not block the intent; onHandleIntent then parses again and its
      // catch handles the failure.
      e.printStackTrace();
    }

    return true;
  }

  /**
   * True from the moment a holder is listed, before its view is attached on the main thread.
   */
  public static boolean isActive() {
    return popupViewList.size() > 0;
  }

  /**
   * Compares the package of the top activity in the most recent task; any exception, or a shown
   * keyguard, makes it report background.
   */
  private boolean isForeground() {
    try {
      ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

      List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
      String componentPackageName = taskInfo.get(0).topActivity.getPackageName();

      // The app does not count as foreground while the keyguard is shown
      KeyguardManager kg_manager  = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
      boolean isKeyguardedApp = kg_manager.inKeyguardRestrictedInputMode();

      String appPackageName = getApplicationContext().getPackageName();
      if (!isKeyguardedApp && componentPackageName.equals(appPackageName)) {
        return true;
      }
    } catch (Throwable t) {
      // no op
    }
    return false;
  }

  private boolean isMultipleNotificationSettingEnabled() {
    return Sdk.getInstance().getConfig().isEnableMultipleNotification();
  }

  /**
   * Only the exact string "false" turns the popup off for one message: with the config enabled,
   * "False" or "" still shows it. A disabled config is never overridden.
   */
  private boolean isPopupSettingEnabled(Map<String, String> envelopMap) {
    boolean popupEnabled = Sdk.getInstance().getConfig().isEnableNotificationDialog();
    if (popupEnabled) {
      String dialogExtraValue = envelopMap.get("dialog");
      if (dialogExtraValue.equals("false")) {
        return false;
      }
    }

    return popupEnabled;
  }

  /**
   * Show notification list (denoted by ticker symbol on status bar)
   *
   * @param envelopMap value
   */
  private void showNotification(Intent intent, final Map<String, String> envelopMap) {
    // Handle single/multiple notification
    int notificationId = 0;
    // With multiple notifications off the id stays 0, so each new notification replaces the
    // previous one; otherwise the id comes from the prefs key.
    boolean isMultipleNotificationEnabled = isMultipleNotificationSettingEnabled();
    UserPrefs userPrefs = Sdk.getInstance().getPrefs();
    if (isMultipleNotificationEnabled) {
      notificationId = userPrefs.getNotificationAutoIncrementedKey();
    }

    // The request code is the notification id, so each shown notification keeps its own
    // PendingIntent; FLAG_UPDATE_CURRENT gives a replaced notification the new intent's extras.
    final PendingIntent replyIntent =
      PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // The builder is shared with the thumbnail target below, which builds and posts the
    // notification only after the image arrives.
    final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
      .setSmallIcon(Sdk.getInstance().getConfig().getNotificationIcon())
      .setContentTitle(Sdk.getInstance().getConfig().getNotificationTitle())
      .setTicker(envelopMap.get("message"))
      .setContentText(envelopMap.get("message"))
      .setWhen(System.currentTimeMillis())
      .setContentIntent(replyIntent)
      .setAutoCancel(true);

    // Handle thumbnail
    if (envelopMap.get("thumbnailUrl") != null && !envelopMap.get("thumbnailUrl").equals("")) {

      DisplayMetrics metrics = new DisplayMetrics();
      WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getMetrics(metrics);
      // 64 scaled by the display's scaledDensity: at 2.0 the thumbnail is resized to 128 by 128
      // pixels.
      final int sideLength = (int) (64 * metrics.scaledDensity);

      final int finalNotificationId = notificationId;
      // Picasso's into() must be called on the main thread, while this runs on the worker thread.
      Sdk.getInstance().postToMainThread(new ExceptionSafetyRunnable() {
        @Override
        public void runSafety() {
          Picasso.with(getApplicationContext()).load(envelopMap.get("thumbnailUrl")).resize(sideLength, sideLength).into(new Target() {
            {
              // The instance initializer registers the target in the static set before the load
              // starts.
              thumbnailTargets.add(this);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
              thumbnailTargets.remove(this);
              notificationBuilder.setLargeIcon(bitmap);
              Notification notification = notificationBuilder.build();
              notificationManager.notify(finalNotificationId, notification);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
              thumbnailTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
          });
        }
      });

    } else {
      Notification notification = notificationBuilder.build();
      notificationManager.notify(notificationId, notification);
    }
  }

  /**
   * Show popup over the screen while the app is not in the foreground
   *
   * @param envelopMap value
   */
  private void showPopup(final Intent intent, final Map<String, String> envelopMap) {
    KeyguardManager kg_manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
    // When the device is locked on Lollipop or above, the method returns before listing a holder,
    // so isActive and cleanup are unaffected.
    boolean isKeyguardedApp = kg_manager.inKeyguardRestrictedInputMode();

    // Do not show popup if screen is locked on Lollipop and above
    if (isKeyguardedApp && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return;
    }

    // instantiate popup
    final PopupViewHolder viewHolder = new PopupViewHolder();
    // Listed before the view is attached, so isActive reports true at once.
    popupViewList.add(viewHolder);

    LayoutInflater layoutInflater = LayoutInflater.from(this);
    // A full-screen translucent overlay window that may show over the lock screen; the
    // system-alert type needs overlay permission, and a refusal is caught where the view is added.
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
      WindowManager.LayoutParams.MATCH_PARENT,
      WindowManager.LayoutParams.MATCH_PARENT,
      WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
      WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
      PixelFormat.TRANSLUCENT);

    // Kept for the instance, and the same manager later removes the views.
    if (windowManager == null) {
      windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    // The layout is looked up by name; with a null parent the window params from addView decide
    // its size.
    viewHolder.notificationView = layoutInflater.inflate(Sdk.getInstance().getIdentifier("com_lanvanex_konect_sdk_notification_popup", "layout"), null);
    // Opaque background while the keyguard is shown
    if (isKeyguardedApp) {
      // Only reachable below Lollipop, since locked devices on later versions returned above.
      Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_notification_popup").setBackgroundColor(Color.BLACK);
    }

    final ImageView iconImage = (ImageView) Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_notification_popup_icon");
    iconImage.setImageResource(Sdk.getInstance().getConfig().getNotificationIcon());

    String thumbnailUrl = envelopMap.get("thumbnailUrl");
    if (thumbnailUrl != null && !thumbnailUrl.equals("")) {
      // The configured icon stays until the thumbnail loads, then Picasso replaces it on the main
      // thread.
      Sdk.getInstance().postToMainThread(new ExceptionSafetyRunnable() {
        @Override
        public void runSafety() {
          Picasso.with(getApplicationContext()).load(thumbnailUrl).into(iconImage);
        }
      });
    }

    final TextView textName = (TextView) Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_notification_popup_name");
    textName.setText(Sdk.getInstance().getConfig().getNotificationTitle());

    final TextView textMessage = (TextView) Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_notification_popup_text");
    textMessage.setText(envelopMap.get("message"));

    final Button positiveButton = (Button) Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_popup_button_positive");
    // Stores the launch intent in the API, starts the activity, then broadcasts the close action,
    // so every listed popup is removed and cleanup runs.
    positiveButton.setOnClickListener((View view) -> {
        KonectNotificationsAPI.setLaunchIntent(intent);
        startActivity(intent);

        Intent popupCloseIntent = new Intent(ACTION_POPUP_CLOSE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(popupCloseIntent);
    });

    final Button negativeButton = (Button) Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_popup_button_negative");
    negativeButton.setTag(viewHolder);
    negativeButton.setOnClickListener((View view) -> {
        PopupViewHolder holder = (PopupViewHolder) view.getTag();
        removeView(holder);
    });

    Sdk.getInstance().postToMainThread(new ExceptionSafetyRunnable() {
      @Override
      public void runSafety() {
        try {
          // Runs on the main thread, after the holder was listed.
          windowManager.addView(viewHolder.notificationView, params);
        } catch (SecurityException | WindowManager.BadTokenException ex) {
          // The popup cannot be shown: unlist it, and clean up as a close would when it was the last.
          popupViewList.remove(viewHolder);
          if (popupViewList.size() == 0) {
            doCleanups();
          }
        }

      }
    });
  }

  /**
   * Removes every listed popup in one go; cleanup runs even when this instance holds no window
   * manager.
   */
  private void removeView() {
    if (windowManager != null) {
      for (final PopupViewHolder viewHolder : popupViewList) {
        windowManager.removeView(viewHolder.notificationView);
      }
      popupViewList.clear();
    }
    doCleanups();
  }

  /**
   * Removes one popup; cleanup runs only once no popups remain in the list.
   */
  private void removeView(PopupViewHolder holder) {
    if (windowManager != null) {
      windowManager.removeView(holder.notificationView);
      popupViewList.remove(holder);
    }
    if (popupViewList.size() == 0) {
      doCleanups();
    }
  }

  /**
   * Invoke onNotification callback
   *
   * @param intent intent
   * @param envelopMap valueMap
   */
  private void invokeOnNotificationCallback(Intent intent, Map<String, String> envelopMap, boolean isBackground) {
    String id;
    String message;
    boolean isSilentPush;

    INotificationsAsyncCallback onNotificationCallback = Sdk.getInstance().getCallback();

    // Prepare extra data
    JSONObject extaJson = null;
    try {
      String extraValue = envelopMap.get("extra");
      if (extraValue != null && !extraValue.equals("")) {
        // An empty or invalid "extra" leaves the callback's JSON argument null.
        extaJson = new JSONObject(extraValue);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }


    // A local notification reports its label as the id with isSilentPush false; a remote one
    // reports the envelope id with isSilentPush true.
    if (intent.getAction().startsWith("com.lanvanex.konect.sdk.launch_from_local_notification")) {
      // Local notification get the default value here
      id = envelopMap.get("label");
      message = envelopMap.get("message");
      isSilentPush = false;
    } else {
      id = envelopMap.get("id");
      message = envelopMap.get("message");
      isSilentPush = true;
    }

    onNotificationCallback.onNotification(id, message, extaJson, isSilentPush, isBackground);
  }
}
