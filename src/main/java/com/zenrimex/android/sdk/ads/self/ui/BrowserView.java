/*
 * Builds a full-size WebView with JavaScript and wide viewport enabled, and overlays a 35dp close
 * image in the top right corner. URL loads are offered to the UrlListener, and a tap on the close
 * image goes to the CloseListener; either listener may be unset. The chrome client and the
 * download listener are passed straight to the WebView. release stops and destroys the WebView, so
 * it is the last call made on this view.
 */
package com.zenrimex.android.sdk.ads.self.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 内置浏览器：WebView和右上角的关闭按键
 */
public class BrowserView extends FrameLayout {

    public interface UrlListener {
        boolean shouldOverrideUrl(WebView webView, String url);
    }

    public interface CloseListener {
        void onClose();
    }

    private final WebView webView;
    private UrlListener urlListener;
    private CloseListener closeListener;

    public BrowserView(Context context) {
        super(context);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a listener, or when the listener returns false, the WebView loads the
                // URL itself.
                return urlListener != null && urlListener.shouldOverrideUrl(view, url);
            }
        });
        // The WebView is added first, so the close button added later is drawn above it.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView closeButton = new ImageView(context);
        // The close image is looked up by resource name through EventReporter.loadDrawable.
        closeButton.setBackgroundDrawable(EventReporter.loadDrawable("zplayad_media_close", context));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        // The button is 35dp square with 6dp top and right margins, converted to pixels for this
        // context.
        LayoutParams closeParams = new LayoutParams(EventReporter.dipToPx(context, 35), EventReporter.dipToPx(context, 35));
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.topMargin = EventReporter.dipToPx(context, 6);
        closeParams.rightMargin = EventReporter.dipToPx(context, 6);
        addView(closeButton, closeParams);
    }

    public void setUrlListener(UrlListener listener) {
        this.urlListener = listener;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void setFileDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    public void openUrl(String url) {
        webView.loadUrl(url);
    }

    public void release() {
        webView.stopLoading();
        webView.destroy();
    }
}
