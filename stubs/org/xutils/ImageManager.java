/*
 * Stand-in for xUtils 3's org.xutils.ImageManager: bind() loads an image URL into an ImageView. As in the library,
 * the load runs on a worker thread whatever thread calls it; the image is set, and the callback if one is given is
 * called, on the main thread.
 */
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.xutils.common.Callback;

public final class ImageManager {

    ImageManager() {
    }

    public void bind(final ImageView view, final String url) {
        bind(view, url, null);
    }

    public void bind(final ImageView view, final String url, final Callback.CommonCallback<Drawable> callback) {
        new Thread(() -> {
            Bitmap bitmap = load(url);
            HttpManager.onMain(() -> {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
                if (callback != null) {
                    if (bitmap != null) {
                        callback.onSuccess(view.getDrawable());
                    } else {
                        callback.onError(new IOException("no image from " + url), false);
                    }
                    callback.onFinished();
                }
            });
        }, "xutils-image").start();
    }

    private static Bitmap load(String url) {
        try {
            HttpURLConnection connection = HttpManager.open(url);
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    Log.w("xutils", "not an image: " + url);
                }
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w("xutils", "image load failed: " + url, e);
            return null;
        }
    }
}
