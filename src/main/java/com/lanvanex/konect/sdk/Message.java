package com.lanvanex.konect.sdk;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local message store: the messages the server returned, as a JSON array in the SDK's
 * preferences (as UserPrefsBase keeps tags). Each message keeps "sent": false while it was read here
 * and the read was not yet sent.
 */
final class Message {

    private static final String KEY_MESSAGES = "messages";
    private static final String KEY_LAST_UPDATED_AT = "messagesLastUpdatedAt";

    private Message() {
    }

    private static SharedPreferences pref() {
        return Sdk.getInstance().getPrefs().getPref();
    }

    private static JSONArray load() throws JSONException {
        return new JSONArray(pref().getString(KEY_MESSAGES, "[]"));
    }

    private static void save(JSONArray messages) {
        pref().edit().putString(KEY_MESSAGES, messages.toString()).apply();
    }

    /**
     * When the messages were last fetched, or null before the first fetch.
     */
    static Date getLastUpdatedAt() {
        long time = pref().getLong(KEY_LAST_UPDATED_AT, 0);
        return time == 0 ? null : new Date(time);
    }

    /**
     * Stores the fetched messages, replacing stored ones with the same message_id; a read made here
     * that the server does not know yet is kept. The unread count they now have is stored too.
     */
    static synchronized void storeMessages(JSONArray received, Date fetchedAt) {
        try {
            JSONArray stored = load();
            for (int i = 0; i < received.length(); i++) {
                JSONObject message = received.getJSONObject(i);
                message.put("message_id", message.getString("message_id"));
                message.put("sent", true);
                int index = indexOf(stored, message.getString("message_id"));
                if (index < 0) {
                    stored.put(message);
                    continue;
                }
                JSONObject old = stored.getJSONObject(index);
                if (message.isNull("read_at") && !old.isNull("read_at")) {
                    message.put("read_at", old.get("read_at"));
                    message.put("sent", old.getBoolean("sent"));
                }
                stored.put(index, message);
            }
            save(stored);
            pref().edit().putLong(KEY_LAST_UPDATED_AT, fetchedAt.getTime()).apply();
            // the count last known, which markMessagesRead compares the count after a read with
            Sdk.getInstance().getPrefs().setUnreadCount(getActiveUnreadMessages().size());
        } catch (JSONException e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    private static int indexOf(JSONArray messages, String messageId) throws JSONException {
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).getString("message_id").equals(messageId)) return i;
        }
        return -1;
    }

    /**
     * At most max messages, newest delivered first.
     */
    static synchronized List<Map<String, Object>> getActiveMessages(int max) throws JSONException {
        List<Map<String, Object>> messages = select(null);
        Collections.sort(messages, (a, b) -> Long.compare(deliveredAt(b), deliveredAt(a)));
        return messages.subList(0, Math.min(max, messages.size()));
    }

    private static long deliveredAt(Map<String, Object> message) {
        Object value = message.get("delivered_at");
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    static synchronized Map<String, Object> getMessage(String messageId) throws JSONException {
        JSONArray stored = load();
        int index = indexOf(stored, messageId);
        return index < 0 ? null : toMap(stored.getJSONObject(index));
    }

    static synchronized List<Map<String, Object>> getActiveUnreadMessages() throws JSONException {
        return select("read_at");
    }

    static synchronized List<Map<String, Object>> getUnsentMessages() throws JSONException {
        return select("sent");
    }

    /**
     * The stored messages; with a key, only those whose key is null (read_at) or false (sent).
     */
    private static List<Map<String, Object>> select(String unsetKey) throws JSONException {
        JSONArray stored = load();
        List<Map<String, Object>> messages = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject message = stored.getJSONObject(i);
            if (unsetKey == null || message.isNull(unsetKey) || Boolean.FALSE.equals(message.opt(unsetKey))) {
                messages.add(toMap(message));
            }
        }
        return messages;
    }

    /**
     * JSON null becomes Java null, so an unread message's read_at is null.
     */
    private static Map<String, Object> toMap(JSONObject message) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, message.isNull(key) ? null : message.opt(key));
        }
        if (!map.containsKey("read_at")) {
            map.put("read_at", null);
        }
        return map;
    }

    /**
     * Marks the unread ones among these messages read now (in seconds), to be sent.
     */
    static synchronized void markMessagesRead(List<String> messageIds) throws JSONException {
        JSONArray stored = load();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject message = stored.getJSONObject(i);
            if (messageIds.contains(message.getString("message_id")) && message.isNull("read_at")) {
                message.put("read_at", System.currentTimeMillis() / 1000);
                message.put("sent", false);
            }
        }
        save(stored);
    }

    static synchronized void markMessagesSent(List<String> messageIds) throws JSONException {
        JSONArray stored = load();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject message = stored.getJSONObject(i);
            if (messageIds.contains(message.getString("message_id"))) {
                message.put("sent", true);
            }
        }
        save(stored);
    }
}
