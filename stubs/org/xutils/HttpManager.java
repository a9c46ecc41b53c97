/*
 * Stand-in for xUtils 3's org.xutils.HttpManager: get() downloads a URL to the request's save file on a
 * worker thread, writing a temporary file beside it and renaming it when complete, so that the save file
 * exists only once whole. The callbacks run on the main thread.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Downloads on a new thread for each call and posts waiting, started, throttled progress, success
 * or error, and finished to the main looper. xUtils 3's HttpManager is an interface obtained
 * through x.http(), while this stub is a concrete final class with a package-private constructor.
 */
public final class HttpManager {
    private static final long PROGRESS_INTERVAL_MS = 300;

    HttpManager() {
    }

    /**
     * Returns nothing, whereas xUtils 3's get returns a Callback.Cancelable, so a download started
     * here cannot be cancelled by the caller.
     */
    public void get(final RequestParams params, final Callback.ProgressCallback<File> callback) {
        onMain(callback::onWaiting);
        new Thread(() -> {
            onMain(callback::onStarted);
            File target = new File(params.getSaveFilePath());
            File temp = new File(target.getPath() + ".tmp");
            try {
                download(params.getUri(), target, temp, callback);
                onMain(() -> {
                    try {
                        callback.onSuccess(target);
                    } catch (Throwable e) {
                        callback.onError(e, true);
                    }
                    callback.onFinished();
                });
            } catch (Throwable e) {
                temp.delete();
                onMain(() -> {
                    callback.onError(e, false);
                    callback.onFinished();
                });
            }
        }, "xutils-http").start();
    }

    private static void download(String uri, File target, File temp, Callback.ProgressCallback<File> callback)
            throws IOException {
        HttpURLConnection connection = open(uri);
        try {
            long total = connection.getContentLengthLong();
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long current = 0;
            long last = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - last >= PROGRESS_INTERVAL_MS) {
                        last = now;
                        progress(callback, total, current);
                    }
                }
            }
            if (total >= 0 && current != total) {
                throw new IOException("got " + current + " of " + total + " bytes");
            }
            progress(callback, current, current);
        } finally {
            connection.disconnect();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp + " to " + target);
        }
    }

    private static void progress(Callback.ProgressCallback<File> callback, long total, long current) {
        onMain(() -> callback.onLoading(total, current, true));
    }

    /** A GET connection that answered 2xx; throws otherwise. */
    static HttpURLConnection open(String uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + uri);
        }
        return connection;
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
