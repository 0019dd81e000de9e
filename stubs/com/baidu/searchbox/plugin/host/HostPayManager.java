// Stand-in for the host app's pay manager (plug-in API manager id 8). Every payment answers
// "unpaid" (result code RESULT_UNPAID); only a test's own subclass may answer paid. Real-name auth is
// never done.
package com.baidu.searchbox.plugin.host;

import com.baidu.searchbox.plugin.api.PayPluginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HostPayManager {

    public static final int RESULT_PAID = 0;
    public static final int RESULT_UNPAID = 2;

    /** Order infos handed to doPay, in call order. */
    public static final List<String> payRequests = Collections.synchronizedList(new ArrayList<String>());

    public void doPay(String payInfo, PayPluginManager.PayPluginCallback callback) {
        payRequests.add(payInfo);
        if (callback != null) {
            callback.onResult(RESULT_UNPAID, "unpaid");
        }
    }

    /** Real-name authentication is never done here: answers false. */
    public boolean doRealNameAuth(String ak, String topType, PayPluginManager.DoRealNameCallback callback) {
        return false;
    }

    public String getWalletUA(PayPluginManager.DoRealNameCallback callback) {
        return "";
    }
}
