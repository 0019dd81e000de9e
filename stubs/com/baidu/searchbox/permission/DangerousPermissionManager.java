// Stand-in for the host app's runtime-permission manager: the callback of its permission dialog.
// This stand-in host grants every permission (see DangerousPermissionUtils).
package com.baidu.searchbox.permission;

public class DangerousPermissionManager {

    public interface RequestPermissionCallBack {
        void isAllAgree(Boolean isAllAgree);

        void isShow(String permission, Boolean shown);

        void requestResult(String permission, Boolean granted);
    }
}
