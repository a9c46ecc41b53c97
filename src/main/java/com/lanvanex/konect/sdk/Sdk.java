package com.lanvanex.konect.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

/**
 * The SDK's hub: config, prefs, API client, command queue and the host's callback. getInstance()
 * can be used before initialize; isInitialized() is true once the config loaded.
 */
final class Sdk {

    /** The config resource in res/xml, found by name. */
    private static final String CONFIG_NAME = "com_lanvanex_konect_sdk_config";

    private static final INotificationsAsyncCallback NO_CALLBACK = new INotificationsAsyncCallback() {
        @Override
        public void onReady() {
        }

        @Override
        public void onLaunchFromNotification(String id, String message, JSONObject extra) {
        }

        @Override
        public void onNotification(String id, String message, JSONObject extra, boolean isSilentPush, boolean isBackground) {
        }
    };

    static Sdk instance = new Sdk();

    private boolean initialized;
    private Context context;
    private INotificationsAsyncCallback callback = NO_CALLBACK;
    private XmlConfig config;
    private UserPrefs prefs;
    private NotificationsAPIClient apiClient;
    // made with the instance, so a token refresh before initialize has a queue to run on
    private final CommandQueue queue = new CommandQueue();

    static Sdk getInstance() {
        return instance;
    }

    static boolean isInitialized() {
        return instance.initialized;
    }

    /**
     * callback may be null. A config that fails to load leaves the SDK uninitialized.
     */
    void initialize(Context context, IKonectNotificationsCallback callback) {
        try {
            this.context = context;
            this.callback = callback != null ? callback : NO_CALLBACK;
            // XmlConfig looks its icon up through this instance, so the context is set first.
            config = new XmlConfig(context, getIdentifier(CONFIG_NAME, "xml"));
            prefs = new UserPrefs(context);
            apiClient = new NotificationsAPIClient();
            initialized = true;
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    UserPrefs getPrefs() {
        return prefs;
    }

    XmlConfig getConfig() {
        return config;
    }

    Context getContext() {
        return context;
    }

    INotificationsAsyncCallback getCallback() {
        return callback;
    }

    CommandQueue getQueue() {
        return queue;
    }

    NotificationsAPIClient getApiClient() {
        return apiClient;
    }

    void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Called on the main thread; the client's call blocks, so it runs on the queue.
     */
    void sendLog(final String key, final JSONObject json) {
        queue.request(new CommandBase() {
            @Override
            protected void onExecute() {
                apiClient.sendLog(key, json);
            }
        }, null, 1);
    }

    String getString(String name) {
        return context.getString(getIdentifier(name, "string"));
    }

    int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    View findViewById(View view, String idName) {
        return view.findViewById(getIdentifier(idName, "id"));
    }
}
