/* Stand-in for the host's IM SDK class IIsSubscribedListener (the SDK is not served): only what the plug-in calls. */
package com.baidu.android.imsdk.pubaccount;

public interface IIsSubscribedListener {
    void onIsSubscribedResult(int errorCode, String strMsg, long thirdid, boolean result);
}
