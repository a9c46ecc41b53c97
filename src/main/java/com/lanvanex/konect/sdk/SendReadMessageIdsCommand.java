package com.lanvanex.konect.sdk;

import java.util.List;

/**
 * Sends the ids of messages read here; they are marked sent when the server takes them.
 */
class SendReadMessageIdsCommand extends CommandBase {

    private final List<String> messageIds;

    SendReadMessageIdsCommand(List<String> messageIds) {
        this.messageIds = messageIds;
    }

    @Override
    protected void onExecute() {
        Sdk.getInstance().getApiClient().sendReadMessageIds(messageIds);
    }
}
