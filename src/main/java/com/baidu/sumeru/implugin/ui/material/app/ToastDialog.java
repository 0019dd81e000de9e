package com.baidu.sumeru.implugin.ui.material.app;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short Android toasts through one shared instance. Callers run it on the UI thread.
 */
public class ToastDialog {

    private static ToastDialog sInstance;

    public static synchronized ToastDialog getInstance() {
        if (sInstance == null) {
            sInstance = new ToastDialog();
        }
        return sInstance;
    }

    /** Shows text at the system's default toast position. */
    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows text in the middle of the screen. */
    public void showCenterToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
