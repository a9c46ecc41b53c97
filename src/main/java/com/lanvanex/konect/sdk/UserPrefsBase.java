/*
 * Stores the SDK's per-device state in a private SharedPreferences file named by PREFIX. That
 * state covers the user id, push tokens, notification flags, the unread count, local notification
 * data, user tags and two countdown counters. Every write goes through apply(), so the value is
 * visible to later reads at once and reaches disk in the background. Tags are kept as one JSON
 * array string of {name, value, sent} objects. setTag and the backend's success path,
 * updateTagStatusSent, together track which tags still need sending.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserPrefsBase {

    public static final String PREFIX = "com_lanvanex_konect_sdk_push";

    /**
     * Package-visible and replaceable through setPref, so every accessor reads through getPref()
     * and not from a cached copy.
     */
    SharedPreferences pref;

    UserPrefsBase(Context context) {
        this.pref = context.getSharedPreferences(PREFIX, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPref() {
        return this.pref;
    }

    public void setPref(SharedPreferences pref) {
        this.pref = pref;
    }

    /**
     * Creates a random UUID the first time it is read. apply() updates the in-memory map at once,
     * so the getString below sees the new id and not its null default.
     */
    public String getUserId() {
        SharedPreferences pref = this.getPref();
        if (!pref.contains("userId")) {
            String id = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("userId", id);
            editor.apply();
        }
        return pref.getString("userId", null);
    }

    public void setUserId(String id) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putString("userId", id);
        editor.apply();
    }

    /**
     * An unset flag falls back to the stored default, and an unset default falls back to the SDK
     * config.
     */
    public boolean isNotificationsEnabled() {
        return this.getPref().getBoolean("notificationsEnabled", isDefaultNotificationsEnabled());
    }

    public void setNotificationsEnabled(boolean enabled) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putBoolean("notificationsEnabled", enabled);
        editor.apply();
    }

    @Deprecated
    public boolean getOpenLinkInBrowser() {
        return this.getPref().getBoolean("openLinkInBrowser", true);
    }

    @Deprecated
    public void setOpenLinkInBrowser(boolean openLinkInBrowser) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putBoolean("openLinkInBrowser", openLinkInBrowser);
        editor.apply();
    }

    public String getRegistrationId() {
        return this.getPref().getString("registrationId", "");
    }

    /**
     * A countdown that decrements the stored TTL on every call, never going below 0. It returns
     * the token only if the TTL was above 0 before this call. For example, after setRegistrationId
     * the TTL is 10: ten calls return the token (10→9 … 1→0), and the eleventh and later return
     * null until the token is set again.
     */
    public String getRegistrationIdWithExpiration() {
        SharedPreferences pref = this.getPref();
        int ttl = pref.getInt("registrationIdTTL", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("registrationIdTTL", Math.max(0, ttl - 1));
        editor.apply();
        if (ttl > 0) {
            return this.getRegistrationId();
        } else {
            return null;
        }
    }

    /**
     * Storing a token also resets its TTL to 10, which restarts the countdown above.
     */
    public void setRegistrationId(String registrationId) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putString("registrationId", registrationId);
        editor.putInt("registrationIdTTL", 10);
        editor.apply();
    }

    /**
     * "" means no registration has ever succeeded. registerAccount relies on this to fire onReady
     * once.
     */
    public String getRegisteredRegistrationId() {
        return this.getPref().getString("registeredRegistrationId", "");
    }

    public void setRegisteredRegistrationId(String registeredRegistrationId) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putString("registeredRegistrationId", registeredRegistrationId);
        editor.apply();
    }

    public int getUnreadCount() {
        return this.getPref().getInt("unreadCount", 0);
    }

    public void setUnreadCount(int unreadCount) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putInt("unreadCount", unreadCount);
        editor.apply();
    }

    public boolean isDefaultNotificationsEnabled() {
        return this.getPref().getBoolean("defaultNotificationsEnabled", Sdk.getInstance().getConfig().isEnableDefaultNotificationSettings());
    }

    public void setDefaultNotificationsEnabled(boolean enabled) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putBoolean("defaultNotificationsEnabled", enabled);
        editor.apply();
    }

    public String getLocalNotificationEnvelop() {
        return this.getPref().getString("envelop", "");
    }

    public void setLocalNotificationEnvelop(String envelop) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putString("envelop", envelop);
        editor.apply();
    }

    public String getNotificationScheduleId() {
        return this.getPref().getString("notificationScheduleId", "");
    }

    public void setNotificationScheduleId(String id) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putString("notificationScheduleId", id);
        editor.apply();
    }

    /**
     * Returns the stored value and saves it plus one. A stored Integer.MAX_VALUE is returned as 0,
     * which keeps result + 1 from overflowing. For example, a stored 5 returns 5 and saves 6; a
     * stored MAX_VALUE returns 0 and saves 1.
     */
    public int getNotificationAutoIncrementedKey() {
        SharedPreferences pref = this.getPref();
        int result = pref.getInt("notificationAutoIncrementedKey", 0);
        if (result >= Integer.MAX_VALUE) {
            result = 0;
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("notificationAutoIncrementedKey", result + 1);
        editor.apply();
        return result;
    }

    /**
     * Collects name→value pairs from entries whose sent flag is false. If the stored JSON is
     * malformed, or an entry lacks a field, the pairs collected so far are returned, possibly
     * none.
     */
    public JSONObject getUnsentTags() {
        SharedPreferences pref = this.getPref();
        JSONObject results = new JSONObject();
        String value = pref.getString("tags", "[]");
        try {
            JSONArray tags = new JSONArray(value);
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                if (!tag.getBoolean("sent")) {
                    String name = (String) tag.get("name");
                    Object tagValue = tag.get("value");
                    results.put(name, tagValue);
                }
            }
        } catch (JSONException e) {
        }
        return results;
    }

    /**
     * Reads the whole array, merges one tag and writes the whole array back. A parse failure
     * leaves the stored tags unchanged.
     */
    public void setTag(String key, Object value) {
        SharedPreferences pref = this.getPref();
        String v = pref.getString("tags", "[]");
        try {
            JSONArray tags = new JSONArray(v);
            JSONArray updatedTags = updateTags(tags, key, value);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("tags", updatedTags.toString());
            editor.apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A matching name with a different value is overwritten and marked unsent. A matching name
     * with an equal value keeps its current sent flag. An unknown name is appended as unsent. So
     * each name appears at most once when the array is only built here.
     */
    private JSONArray updateTags(JSONArray tags, String key, Object value) {
        try {
            boolean needsToAddNewTag = true;
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                String existName = (String) tag.get("name");
                Object existValue = tag.get("value");
                boolean isEqualName = key.equals(existName);
                if (isEqualName && !value.equals(existValue)) {
                    tag.put("value", value);
                    tag.put("sent", false);
                }
                if (isEqualName) {
                    needsToAddNewTag = false;
                }
                tags.put(i, tag);
            }
            if (needsToAddNewTag) {
                JSONObject newTag = new JSONObject();
                newTag.put("name", key);
                newTag.put("value", value);
                newTag.put("sent", false);
                tags.put(newTag);
            }
        } catch (JSONException e) {
        }
        return tags;
    }

    /**
     * Marks every stored tag sent, whichever tags were actually in the request.
     */
    public void updateTagStatusSent() {
        SharedPreferences pref = this.getPref();
        try {
            String v = pref.getString("tags", "[]");
            JSONArray tags = new JSONArray(v);
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                tag.put("sent", true);
                tags.put(i, tag);
            }
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("tags", tags.toString());
            editor.apply();
        } catch (JSONException e) {}
    }

    /**
     * Decrements the counter, never below 0. When it reaches 0 it is reset to 10 and the method
     * returns true. Starting from an empty store, calls 1, 11, 21 … return true, so messages are
     * requested once every ten calls.
     */
    public boolean needsRequestMessagesWithAutoExpiration() {
        SharedPreferences pref = this.getPref();
        int ttl = pref.getInt("requestMessagesTTL", 0);
        ttl = Math.max(0, ttl - 1);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("requestMessagesTTL", ttl);
        editor.apply();
        if (ttl <= 0) {
            // The same editor is reused. This put replaces the pending 0 with 10, and the second
            // apply() commits it.
            editor.putInt("requestMessagesTTL", 10);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

}
