package com.lanvanex.konect.sdk;

import java.util.Date;

/**
 * updateMessages(): the same fetch as GetMessagesCommand.
 */
class UpdateMessagesCommand extends GetMessagesCommand {

    UpdateMessagesCommand(Date lastUpdatedAt, INotificationsAsyncCallback callback) {
        super(lastUpdatedAt, null, callback);
    }
}
