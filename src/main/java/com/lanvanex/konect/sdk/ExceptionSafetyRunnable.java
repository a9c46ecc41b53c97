package com.lanvanex.konect.sdk;

/**
 * A Runnable whose failure goes to UnexpectedExceptionHandler instead of the thread running it.
 */
abstract class ExceptionSafetyRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            runSafety();
        } catch (Throwable e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    public abstract void runSafety();
}
