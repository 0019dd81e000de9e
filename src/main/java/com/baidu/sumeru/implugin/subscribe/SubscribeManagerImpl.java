package com.baidu.sumeru.implugin.subscribe;

import android.content.Context;

import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.util.LogcatUtil;

/**
 * Subscribes to public accounts and users and switches an account's message notifications, through
 * the host's updateSubscribe call. thirdId goes to the host as the account id; the last argument
 * tells the host which switch the value is for (FROM_*). The host call gives no reply, so each
 * request answers the caller's listener with success once it has been handed over.
 */
public class SubscribeManagerImpl {
    private static final String TAG = "SubscribeManagerImpl";

    /** Subscribe from the public-account tip. */
    public static final int FROM_PA = 0;
    /** Subscribe from the user tip. */
    public static final int FROM_USER = 1;
    /** The message notification switch of the account settings. */
    public static final int FROM_NOTIFY = 2;

    private static SubscribeManagerImpl sInstance;

    private final Context mContext;

    private SubscribeManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The single instance, made with the application context of the first caller. */
    public static synchronized SubscribeManagerImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SubscribeManagerImpl(context);
        }
        return sInstance;
    }

    /** Subscribes to the public account thirdId. */
    public void addSubscribe(String type, long thirdId, IIsSubscribedListener listener) {
        request(type, thirdId, 1, FROM_PA, listener);
    }

    /** Subscribes to the user thirdId. */
    public void addUserSubscribe(String type, long thirdId, IIsSubscribedListener listener) {
        request(type, thirdId, 1, FROM_USER, listener);
    }

    /** Turns the account's message notifications on (notify true) or off. */
    public void updateNotify(String type, long thirdId, boolean notify, IIsSubscribedListener listener) {
        request(type, thirdId, notify ? 1 : 0, FROM_NOTIFY, listener);
    }

    private void request(String type, long thirdId, int value, int from, IIsSubscribedListener listener) {
        LogcatUtil.d(TAG, "type=" + type + ", thirdId=" + thirdId + ", value=" + value + ", from=" + from);
        PluginHostFactory.getInstance().updateSubscribe(mContext, thirdId, value, from);
        if (listener != null) {
            listener.onIsSubscribedResult(0, "", thirdId, true);
        }
    }
}
