/*
 * Stand-in for the host app's runtime-permission helper. This stand-in host grants every
 * permission group: the check answers true and the dialog answers "all agreed" at once.
 */
package com.baidu.searchbox.permission;

import android.content.Context;

public class DangerousPermissionUtils {

    public static boolean isPermissionGroupGranted(Context context, String[] permissionGroups) {
        return true;
    }

    public static void requestPermissionsDialog(String callerName, Context context, String[] permissionGroups,
            DangerousPermissionManager.RequestPermissionCallBack callback) {
        if (callback != null) {
            callback.isAllAgree(true);
        }
    }
}
