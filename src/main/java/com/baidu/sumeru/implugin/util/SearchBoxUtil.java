package com.baidu.sumeru.implugin.util;

import android.net.Uri;

/**
 * Helpers for handing commands to the host (SearchBox).
 */
public class SearchBoxUtil {

    /**
     * The command Uri for a schema or URL, as the host's loadCommandUri takes it.
     */
    public static Uri createCommanUri(String command) {
        return Uri.parse(command);
    }
}
