/*
 * Lets subclasses find layouts, views and drawables by resource name at run time instead of
 * through generated ids, and show short toasts.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.widget.Toast;

/**
 * 支付界面基类：按名称取资源编号，提示信息
 */
public class MCBaseActivity extends Activity {

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the app's
     * package, so a mistyped name yields 0 here, not an exception.
     */
    private int getResId(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    public int getLayout(String name) {
        return getResId(name, "layout");
    }

    public int getId(String name) {
        return getResId(name, "id");
    }

    public int getDrawable(String name) {
        return getResId(name, "drawable");
    }

    public void show(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
