/*
 * Keeps a static reference to the latest created instance so other code can finish it through
 * closeActivity.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 透明界面（清单中设为透明主题），可由支付流程随时关闭
 */
public class TransparencyActivity extends Activity {

    public static TransparencyActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate overwrites it, so with two instances alive only the newer one is
        // reachable.
        instance = this;
    }

    public void closeActivity() {
        finish();
    }
}
