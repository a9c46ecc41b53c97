/*
 * Stand-in for xUtils 3's org.xutils.ImageManager: bind() loads an image URL into an ImageView. Called from a
 * worker thread it loads there and sets the image at once (the view is not shown yet); called from the main
 * thread it loads on a worker thread and sets the image on the main thread.
 */
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class ImageManager {

    ImageManager() {
    }

    public void bind(final ImageView view, final String url) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Bitmap bitmap = load(url);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = load(url);
            if (bitmap != null) {
                HttpManager.onMain(() -> view.setImageBitmap(bitmap));
            }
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
