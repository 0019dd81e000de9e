package com.baidu.sumeru.implugin;

import android.content.Context;

import com.baidu.sumeru.implugin.util.image.AuthImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Image display options shared by the screens. The first call of a getter also sets up the
 * ImageLoader, so callers can display right after.
 */
public class IMPluginApplication {

    private static DisplayImageOptions sImageOptions;
    private static DisplayImageOptions sUserOptions;
    private static DisplayImageOptions sMyOptions;

    /** Options for message pictures and covers: a loading picture, and a failure picture. */
    public static synchronized DisplayImageOptions getImageOptions4Image() {
        initImageLoader();
        if (sImageOptions == null) {
            sImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bd_im_loading_default)
                    .showImageForEmptyUri(R.drawable.bd_im_loading_default)
                    .showImageOnFail(R.drawable.bd_im_loading_failed)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return sImageOptions;
    }

    /** Options for the avatar of the other side of a chat. */
    public static synchronized DisplayImageOptions getImageOptionsUser() {
        initImageLoader();
        if (sUserOptions == null) {
            sUserOptions = avatarOptions(R.drawable.bd_im_head_left);
        }
        return sUserOptions;
    }

    /** Options for the signed-in user's and group members' avatars. */
    public static synchronized DisplayImageOptions getImageOptions4My() {
        initImageLoader();
        if (sMyOptions == null) {
            sMyOptions = avatarOptions(R.drawable.bd_im_head_user);
        }
        return sMyOptions;
    }

    private static DisplayImageOptions avatarOptions(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Sets up the ImageLoader once, fetching through AuthImageDownloader. The plug-in is handed no
     * application object, so the process's current application is taken from ActivityThread.
     */
    public static synchronized void initImageLoader() {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                    .imageDownloader(new AuthImageDownloader(app)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
