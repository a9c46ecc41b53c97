package com.lanvanex.konect.sdk;

import org.json.JSONObject;

/**
 * Sends the unsent tags; they are marked sent when the server takes them.
 */
class SendTagCommand extends CommandBase {

    private final JSONObject tags;

    SendTagCommand(JSONObject tags) {
        this.tags = tags;
    }

    @Override
    protected void onExecute() {
        Sdk.getInstance().getApiClient().registerTags(tags);
    }
}
