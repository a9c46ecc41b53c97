package com.lanvanex.konect.sdk;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens a launch's rich page (its url) in the browser.
 */
class ShowRichPageCommand extends CommandBase {

    private final String url;
    private final boolean openInBrowser;

    ShowRichPageCommand(String url, boolean openInBrowser) {
        this.url = url;
        this.openInBrowser = openInBrowser;
    }

    @Override
    protected void onExecute() {
        // url is null on most launches
        if (url == null || url.equals("") || !openInBrowser) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Sdk.getInstance().getContext().startActivity(intent);
    }
}
