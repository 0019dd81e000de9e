/* Stand-in for the host's IM SDK account manager: the app id that the host registered, from setting host.appid. */
package com.baidu.android.imsdk.account;

import android.content.Context;

public class AccountManager {

    public static long getAppid(Context context) {
        return Long.getLong("host.appid", 0L);
    }
}
