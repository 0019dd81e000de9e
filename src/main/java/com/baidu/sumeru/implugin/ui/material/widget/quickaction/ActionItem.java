package com.baidu.sumeru.implugin.ui.material.widget.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of IMMenuDialog: its id, title and optional icon.
 */
public class ActionItem {
    private final int mActionId;
    private final String mTitle;
    private final Drawable mIcon;

    public ActionItem(int actionId, String title, Drawable icon) {
        mActionId = actionId;
        mTitle = title;
        mIcon = icon;
    }

    public int getActionId() {
        return mActionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    /**
     * The title's colour resource; -1 means the theme's white.
     */
    public int getTitleColor() {
        return -1;
    }

    /**
     * Whether the menu stays open after this item is tapped.
     */
    public boolean isSticky() {
        return false;
    }
}
