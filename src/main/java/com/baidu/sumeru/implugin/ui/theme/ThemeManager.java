package com.baidu.sumeru.implugin.ui.theme;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.sumeru.implugin.plugin.PluginHostFactory;

/**
 * Day/night theme of the plug-in. The mode follows the host's night mode; night resources are the
 * day ones with "_night" appended to their name.
 */
public class ThemeManager {

    public enum ThemeMode {
        DAY, NIGHT
    }

    /** Implemented by screens that re-apply their colours and drawables when the theme changes. */
    public interface OnThemeChangeListener {
        void onThemeChanged();
    }

    /**
     * Asks the host on every call, so a switch made in the host shows on the next call.
     */
    public static ThemeMode getThemeMode() {
        return PluginHostFactory.getInstance().isNightMode() ? ThemeMode.NIGHT : ThemeMode.DAY;
    }

    /**
     * In night mode returns the id of the resource of the same type named like resId plus
     * "_night", when one exists; otherwise, and in day mode, resId itself.
     */
    public static int getCurrentThemeRes(Context context, int resId) {
        if (getThemeMode() != ThemeMode.NIGHT) {
            return resId;
        }
        Resources res = context.getResources();
        int nightId = res.getIdentifier(res.getResourceEntryName(resId) + "_night",
                res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        return nightId != 0 ? nightId : resId;
    }
}
