package com.baidu.sumeru.implugin.ui.theme;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.baidu.sumeru.implugin.R;

/**
 * Colours the status bar of one activity.
 */
public class ImmersionHelper {

    private final Activity mActivity;

    public ImmersionHelper(Activity activity) {
        mActivity = activity;
    }

    /** Colours the status bar with the chat background of the current theme. */
    public void setImmersion() {
        setImmersion(ContextCompat.getColor(mActivity,
                ThemeManager.getCurrentThemeRes(mActivity, R.color.bd_im_chat_background)));
    }

    /** Colours the status bar with the given ARGB colour. */
    public void setImmersion(int color) {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
