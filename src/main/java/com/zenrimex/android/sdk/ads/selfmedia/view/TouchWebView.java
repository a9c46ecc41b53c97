/*
 * WebView that copies the view-local coordinates of each primary down and up touch into two fixed
 * arrays, then lets normal WebView handling run.
 */
package com.zenrimex.android.sdk.ads.selfmedia.view;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 记录最后一次按下和点击（抬起）位置的WebView，用于点击上报
 */
public class TouchWebView extends WebView {
    private final float[] downPosition = new float[2];
    private final float[] clickPosition = new float[2];

    public TouchWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPosition[0] = event.getX();
            downPosition[1] = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            clickPosition[0] = event.getX();
            clickPosition[1] = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Both getters return the live arrays rather than copies, so readers see the values of the
     * next touch. Before any touch the arrays hold 0, 0.
     */
    public float[] getDownPosition() {
        return downPosition;
    }

    public float[] getClickPosition() {
        return clickPosition;
    }
}
