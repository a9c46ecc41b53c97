/*
 * Talks to the notifications backend over HTTP. Each public method builds a URL from the scheme,
 * host and port in SdkConstants, usually under /users/{userId}, where the user id comes from
 * UserPrefs and is created on first read. It then sends a form-encoded request with OkHttp's
 * blocking execute(). A successful response is written back to shared state, such as UserPrefs or
 * the sent flags on Message. Any Throwable is passed to UnexpectedExceptionHandler and never
 * reaches the caller, so callers cannot tell success from failure except through that later state.
 */
package com.lanvanex.konect.sdk;

import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class NotificationsAPIClientBase {

    /**
     * One client per instance, used for every request. getClient() is public and not final, so
     * each method reaches the client through it rather than through this field.
     */
    private final OkHttpClient client = new OkHttpClient();

    public OkHttpClient getClient() {
        return this.client;
    }

    /**
     * アカウントを登録・デバイス情報の更新を行う
     */
    public final void registerAccount(String registrationId, boolean notificationsEnabled, int unreadMessageCount) {
        // Everything, including the network call, sits inside one catch of Throwable. On any
        // failure the stored preferences stay as they were.
        try {
            UserPrefs prefs = Sdk.getInstance().getPrefs();
            String userId = prefs.getUserId();

            // The request is a PUT to /users/{userId} on the API host.
            HttpUrl url = new HttpUrl.Builder()
                    .scheme(SdkConstants.getApiScheme())
                    .host(SdkConstants.getApiHost())
                    .port(SdkConstants.getApiPort())
                    .addPathSegment("users")
                    .addPathSegment(userId)
                    .build();
            // notifications_enabled is sent as "1" or "0". os is always "1" in this client.
            FormEncodingBuilder b = new FormEncodingBuilder()
                    .add("app_id", Sdk.getInstance().getConfig().getAppId())
                    .add("os", "1")
                    .add("package_id", Sdk.getInstance().getContext().getPackageName())
                    .add("notifications_id", registrationId)
                    .add("notifications_enabled", notificationsEnabled ? "1" : "0")
                    .add("unread_message_count", String.valueOf(unreadMessageCount));
            // The advertising id lookup has its own catch. If it fails, the request is still sent,
            // just without the two ad_tracking fields.
            try {
                AdvertisingIdClient.Info ad = AdvertisingIdClient.getAdvertisingIdInfo(Sdk.getInstance().getContext());
                b.add("ad_tracking_id", ad.getId());
                b.add("ad_tracking_id_limited", ad.isLimitAdTrackingEnabled() ? "1" : "0");
            } catch (Throwable ignore) {}

            RequestBody body = b.build();
            Request.Builder builder = new Request.Builder().url(url.toString()).put(body);
            Request request = builder.build();
            Response response = this.getClient().newCall(request).execute();
            // Only the status code is used, so the body is closed at once to release the
            // connection.
            response.body().close();
            // Preferences change only on a 2xx response. After a failed call, the stored
            // registered id still holds the old value.
            if (response.isSuccessful()) {

                prefs.setNotificationsEnabled(notificationsEnabled);
                // The registered id defaults to "". So onReady fires only on the first successful
                // registration: "" leads to onReady and then the token is stored, and later calls
                // skip it.
                if (prefs.getRegisteredRegistrationId().equals("")) {
                    Sdk.getInstance().getCallback().onReady();
                }
                // This must come after the empty check above, or onReady would never fire.
                prefs.setRegisteredRegistrationId(registrationId);

                // In test mode a confirmation toast is posted to the main thread, because this
                // method runs on the caller's thread.
                if (Sdk.getInstance().getConfig().isTest()) {
                    Sdk.getInstance().postToMainThread(new ExceptionSafetyRunnable() {
                        @Override
                        public void runSafety() {
                            Toast.makeText(Sdk.getInstance().getContext(),  "プッシュ通知ユーザ登録を行いました", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        } catch (Throwable e) {
            if (Sdk.getInstance().getConfig().isTest()) {
                // The message is copied into a final local so the anonymous Runnable can capture
                // it.
                final String message = e.getMessage();
                Sdk.getInstance().postToMainThread(new ExceptionSafetyRunnable() {
                    @Override
                    public void runSafety() {
                        Toast.makeText(Sdk.getInstance().getContext(),  message, Toast.LENGTH_LONG).show();
                    }
                });
            }
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * アカウントを登録・デバイス情報の更新を行う
     */
    public final void registerAccount(String registrationId, boolean notificationsEnabled, boolean updated) {
        // Sends the same PUT as the int overload, but without the unread_message_count field.
        try {
            UserPrefs prefs = Sdk.getInstance().getPrefs();
            String userId = prefs.getUserId();

            HttpUrl url = new HttpUrl.Builder()
                    .scheme(SdkConstants.getApiScheme())
                    .host(SdkConstants.getApiHost())
                    .port(SdkConstants.getApiPort())
                    .addPathSegment("users")
                    .addPathSegment(userId)
                    .build();
            FormEncodingBuilder b = new FormEncodingBuilder()
                    .add("app_id", Sdk.getInstance().getConfig().getAppId())
                    .add("os", "1")
                    .add("package_id", Sdk.getInstance().getContext().getPackageName())
                    .add("notifications_id", registrationId)
                    .add("notifications_enabled", notificationsEnabled ? "1" : "0");
            // Ad id failures only drop the two optional fields, as in the other overload.
            try {
                AdvertisingIdClient.Info ad = AdvertisingIdClient.getAdvertisingIdInfo(Sdk.getInstance().getContext());
                b.add("ad_tracking_id", ad.getId());
                b.add("ad_tracking_id_limited", ad.isLimitAdTrackingEnabled() ? "1" : "0");
            } catch (Throwable ignore) {}

            RequestBody body = b.build();
            Request.Builder builder = new Request.Builder().url(url.toString()).put(body);
            Request request = builder.build();
            Response response = this.getClient().newCall(request).execute();
            response.body().close();

            // On 2xx the state update matches the other overload, including onReady firing only
            // while the stored registered id is "".
            if (response.isSuccessful()) {
                prefs.setNotificationsEnabled(notificationsEnabled);
                if (prefs.getRegisteredRegistrationId().equals("")) {
                    Sdk.getInstance().getCallback().onReady();
                }
                prefs.setRegisteredRegistrationId(registrationId);
                if (Sdk.getInstance().getConfig().isTest()) {
                    Sdk.getInstance().postToMainThread(new ExceptionSafetyRunnable() {
                        @Override
                        public void runSafety() {
                            Toast.makeText(Sdk.getInstance().getContext(),  "プッシュ通知ユーザ登録を行いました", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        } catch (Throwable e) {
            if (Sdk.getInstance().getConfig().isTest()) {
                final String message = e.getMessage();
                Sdk.getInstance().postToMainThread(new ExceptionSafetyRunnable() {
                    @Override
                    public void runSafety() {
                        Toast.makeText(Sdk.getInstance().getContext(),  message, Toast.LENGTH_LONG).show();
                    }
                });
            }
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * 未送信のタグを送信する
     */
    public final void registerTags(JSONObject tags) {
        // Sends all given tags as one JSON string in the "value" field of a PUT to
        // /users/{userId}/tags.
        try {
            UserPrefs prefs = Sdk.getInstance().getPrefs();
            String userId = prefs.getUserId();

            HttpUrl url = new HttpUrl.Builder()
                    .scheme(SdkConstants.getApiScheme())
                    .host(SdkConstants.getApiHost())
                    .port(SdkConstants.getApiPort())
                    .addPathSegment("users")
                    .addPathSegment(userId)
                    .addPathSegment("tags")
                    .build();
            RequestBody body = new FormEncodingBuilder()
                    .add("app_id", Sdk.getInstance().getConfig().getAppId())
                    .add("os", "1")
                    .add("package_id", Sdk.getInstance().getContext().getPackageName())
                    .add("value", tags.toString())
                    .build();
            Request.Builder builder = new Request.Builder().url(url.toString()).put(body);
            Request request = builder.build();
            Response response = this.getClient().newCall(request).execute();
            response.body().close();
            // On success every stored tag is flagged as sent, not only the keys present in the
            // given object.
            if (response.isSuccessful()) {
                prefs.updateTagStatusSent();
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * 通知一覧を取得する
     */
    public final JSONArray getMessages(Date lastUpdatedAt) {
        // Stays null on a non-2xx response or any exception, so null means "no data" to the
        // caller.
        JSONArray messages = null;
        try {
            String userId = Sdk.getInstance().getPrefs().getUserId();

            HttpUrl.Builder b = new HttpUrl.Builder()
                    .scheme(SdkConstants.getApiScheme())
                    .host(SdkConstants.getApiHost())
                    .port(SdkConstants.getApiPort())
                    .addPathSegment("users")
                    .addPathSegment(userId)
                    .addPathSegment("messages")
                    .addQueryParameter("app_id", Sdk.getInstance().getConfig().getAppId())
                    .addQueryParameter("os", "1")
                    .addQueryParameter("package_id", Sdk.getInstance().getContext().getPackageName());
            // The time is sent as whole seconds since the epoch. For example, getTime() of 1500 ms
            // gives "1". With a null date the parameter is left out.
            if (lastUpdatedAt != null) {
                b.addQueryParameter("last_updated_at", String.valueOf(lastUpdatedAt.getTime() / 1000));
            }
            HttpUrl url = b.build();
            Request request = new Request.Builder().url(url.toString()).get().build();
            Response response = this.getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body and closes it. A body that is not a JSON array
                // throws, and the method then returns null.
                messages = new JSONArray(response.body().string());
            } else {
                // Error responses are not read, only closed.
                response.body().close();
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
        return messages;
    }

    /**
     * ログ情報を送信する
     */
    public final void sendLog(String key, JSONObject json) {
        try {
            // Logs go to /logs/{key} as a POST, built from the API scheme, host and port.
            HttpUrl url = new HttpUrl.Builder()
                    .scheme(SdkConstants.getApiScheme())
                    .host(SdkConstants.getApiHost())
                    .port(SdkConstants.getApiPort())
                    .addPathSegment("logs")
                    .addPathSegment(key)
                    .build();
            // A null argument becomes an empty object. A non-null object is changed in place: the
            // caller's JSONObject gains viewer_id and sdk_version.
            if (json == null) {
                json = new JSONObject();
            }
            String userId = Sdk.getInstance().getPrefs().getUserId();
            json.put("viewer_id", userId);
            json.put("sdk_version", Sdk.getInstance().getString("com_lanvanex_konect_sdk_version"));
            RequestBody body = new FormEncodingBuilder()
                    .add("app_id", Sdk.getInstance().getConfig().getAppId())
                    .add("os", "1")
                    .add("package_id", Sdk.getInstance().getContext().getPackageName())
                    .add("viewer_id", userId)
                    .add("json", json.toString()).build();
            Request request = new Request.Builder().url(url.toString()).post(body).build();
            // The response status is ignored. The body is closed to free the connection.
            this.getClient().newCall(request).execute().body().close();
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /**
     * メッセージの開封情報を送信する
     */
    public final void sendReadMessageIds(List<String> messageIds) {
        try {
            String userId = Sdk.getInstance().getPrefs().getUserId();

            HttpUrl url = new HttpUrl.Builder()
                    .scheme(SdkConstants.getApiScheme())
                    .host(SdkConstants.getApiHost())
                    .port(SdkConstants.getApiPort())
                    .addPathSegment("users")
                    .addPathSegment(userId)
                    .addPathSegment("message_logs")
                    .build();
            // Joins the ids with commas and no spaces. For example, ["a","b","c"] becomes "a,b,c",
            // and an empty list sends "".
            StringBuilder ids = new StringBuilder();
            for (String id : messageIds) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(id);
            }
            RequestBody body = new FormEncodingBuilder()
                    .add("app_id", Sdk.getInstance().getConfig().getAppId())
                    .add("os", "1")
                    .add("package_id", Sdk.getInstance().getContext().getPackageName())
                    .add("message_ids", ids.toString()).build();
            Request.Builder builder = new Request.Builder().url(url.toString()).post(body);
            Request request = builder.build();
            Response response = this.getClient().newCall(request).execute();
            response.body().close();
            if (response.isSuccessful()) {
                // Ids are marked sent only after a 2xx response, so a failed call leaves them to
                // be sent again.
                Message.markMessagesSent(messageIds);
            }
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

}
