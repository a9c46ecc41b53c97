package com.lanvanex.konect.sdk;

import android.util.Log;

/**
 * Where the SDK's unexpected exceptions end: they are logged, never thrown to the host.
 */
final class UnexpectedExceptionHandler {

    private UnexpectedExceptionHandler() {
    }

    static void handleUnexpectedClientException(Throwable e) {
        Log.e(SdkConstants.TAG, "unexpected exception", e);
    }
}
