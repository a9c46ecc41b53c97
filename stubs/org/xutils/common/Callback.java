/*
 * Stand-in for xUtils 3's org.xutils.common.Callback: the progress callback of a download and the
 * CancelledException its onCancelled takes.
 */
package org.xutils.common;

public interface Callback {

    interface ProgressCallback<ResultType> extends Callback {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);

        void onSuccess(ResultType result);

        /** isOnCallback: the error was thrown by onSuccess. */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
