// Stand-in for the host app's photo picker. No picker screen opens: the picked image is the file
// path named by the system property host.picker.file; when it is empty or absent the pick counts
// as cancelled and the callback is not called.
package com.baidu.searchbox.ugc.manager;

import android.content.Context;

public final class UgcManager {

    public static final String PICKER_FILE_PROPERTY = "host.picker.file";

    private UgcManager() {
    }

    public interface OnSelectPhotoCallback {
        void onSelectPhoto(String imagePath);
    }

    public static void startSelectPhoto(Context context, OnSelectPhotoCallback callback) {
        String path = System.getProperty(PICKER_FILE_PROPERTY);
        if (callback != null && path != null && !path.isEmpty()) {
            callback.onSelectPhoto(path);
        }
    }
}
