package com.lanvanex.konect.sdk;

import org.json.JSONArray;

import java.util.Date;

/**
 * Fetches the messages updated since the last fetch and stores them.
 */
class GetMessagesCommand extends CommandBase {

    private final Date lastUpdatedAt;

    GetMessagesCommand(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    /**
     * On a push launch: the launch's message comes in with the fetch, and none of the callback's
     * calls is about messages, so both are only taken.
     */
    GetMessagesCommand(Date lastUpdatedAt, String messageId, INotificationsAsyncCallback callback) {
        this(lastUpdatedAt);
    }

    @Override
    protected void onExecute() {
        Date fetchedAt = new Date();
        JSONArray messages = Sdk.getInstance().getApiClient().getMessages(lastUpdatedAt);
        // null when the request failed: the store and its last fetch time stay as they were
        if (messages != null) {
            Message.storeMessages(messages, fetchedAt);
        }
    }
}
