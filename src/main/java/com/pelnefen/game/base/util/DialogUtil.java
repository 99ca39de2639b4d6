package com.pelnefen.game.base.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One shared loading dialog; calls from other threads are posted to the main thread.
 */
public class DialogUtil {
    private static ProgressDialog dialog;

    public static void showDialog(Context context, String msg) {
        showDialog(context, msg, false);
    }

    public static void showDialog(final Context context, final String msg, final boolean cancelable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { showDialog(context, msg, cancelable); } });
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismissDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { dismissDialog(); } });
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone
            }
        }
        dialog = null;
    }
}
