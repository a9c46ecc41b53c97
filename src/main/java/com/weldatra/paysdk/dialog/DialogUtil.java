/*
 * Builds a two-button alert but does not show it; the caller must call show() on the returned
 * Dialog.
 */
package com.weldatra.paysdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示框
 */
public class DialogUtil {

    /**
     * 两个按钮的提示框：确定执行 okListener，取消关闭提示框
     *
     * @param appContext 应用上下文
     */
    public static Dialog mch_alert_msg(Context context, String title, String msg, Context appContext,
                                       String ok, String cancel, final View.OnClickListener okListener) {
        // The cancel button has no listener; AlertDialog dismisses itself after either button is
        // clicked, so OK also closes the dialog once okListener has run.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // okListener receives the positive Button view, found through which; a
                        // null listener makes OK only dismiss.
                        if (okListener != null) {
                            okListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .setNegativeButton(cancel, null)
                .create();
    }
}
