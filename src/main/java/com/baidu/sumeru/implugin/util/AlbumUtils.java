package com.baidu.sumeru.implugin.util;

import android.app.Activity;

import com.baidu.searchbox.ugc.manager.UgcManager;

/**
 * Opens the host's photo picker for the chat's "photo" entry.
 */
public class AlbumUtils {

    /**
     * Asks the host's picker for one image; the chosen path comes back through callback, and a
     * cancelled pick calls nothing.
     */
    public static void startAlbum(Activity activity, UgcManager.OnSelectPhotoCallback callback) {
        UgcManager.startSelectPhoto(activity, callback);
    }
}
