// Stand-in for the host app's utility and URL-command manager (plug-in API manager id 6).
// Base64 is real; night mode is off; URLs pass through unchanged; every URL command is recorded
// in openedUrls and APS broadcasts in apsBroadcasts (uid, data) so that tests can check them.
package com.baidu.searchbox.plugin.host;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class HostUtilityManager {

    public static final List<String> openedUrls = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String[]> apsBroadcasts = Collections.synchronizedList(new ArrayList<String[]>());

    public byte[] B64Encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public boolean isNightMode() {
        return false;
    }

    public String processUrl(Context context, String url) {
        return url;
    }

    public boolean invokeCommand(Context context, String command) {
        openedUrls.add(command);
        return true;
    }

    public boolean invokeUriCommand(Context context, Uri uri) {
        openedUrls.add(String.valueOf(uri));
        return true;
    }

    public boolean loadUrlWithPluginStackLightBrowser(String url, boolean hasPublicParams, String loadParams) {
        openedUrls.add(url);
        return true;
    }

    public boolean sendAPSBroadcast(Context context, String uid, String data) {
        apsBroadcasts.add(new String[] {uid, data});
        return true;
    }
}
