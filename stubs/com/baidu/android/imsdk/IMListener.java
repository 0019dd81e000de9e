/* Stand-in for the host's IM SDK class IMListener (the SDK is not served): only what the plug-in calls. */
package com.baidu.android.imsdk;

public interface IMListener {
}
