/*
 * Keeps one process-wide registry of chat callbacks: send-message listeners under keys chosen by
 * the caller, IM listeners under keys it makes itself, one gesture listener, one scroll listener
 * and a Uri. getInstance creates the instance lazily, and realseListener drops it so that the next
 * getInstance starts with empty maps. addIMListener gives back a generated key, and the caller
 * later passes that key to getIMListener or removeIMListener. registerSendMsgListener also records
 * the latest key, which getCurrentKey returns.
 */
package com.baidu.sumeru.implugin.ui.fragment.observer;

import android.net.Uri;

import com.baidu.android.imsdk.IMListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SendMsgManager {
    /**
     * Listeners are keyed by strings the caller supplies; ConcurrentHashMap rejects null keys, so
     * register, get and unregister all need a non-null key.
     */
    private ConcurrentHashMap<String, ISendMsgListener> mSendMsgListenerMaps;
    private IOnGestureListener mGestureListener;
    private IOnGestureListener mScrollListener;
    /**
     * Starts as an empty string until the first registerSendMsgListener call.
     */
    private String mCurrentKey = "";
    /**
     * Keys here come only from getKey, through addIMListener.
     */
    private ConcurrentHashMap<String, IMListener> mImListenerMaps;
    private static SendMsgManager mInstance;
    private Uri mUri;
    /**
     * 计数器
     */
    private AtomicInteger mOpenCounter;

    public SendMsgManager() {
        mSendMsgListenerMaps = new ConcurrentHashMap<String, ISendMsgListener>(4);
        mImListenerMaps = new ConcurrentHashMap<String, IMListener>();
        mOpenCounter = new AtomicInteger();
    }

    public static SendMsgManager getInstance() {
        // The check and the creation share the class lock, so threads racing on the first call all
        // receive the same instance.
        synchronized (SendMsgManager.class) {
            if (mInstance == null) {
                mInstance = new SendMsgManager();
            }
        }
        return mInstance;
    }

    public ISendMsgListener getListener(String key) {
        return mSendMsgListenerMaps.get(key);
    }

    public String getCurrentKey() {
        return mCurrentKey;
    }

    public void registerSendMsgListener(String key, ISendMsgListener listener) {
        // The key is stored before the null check, so registering a null listener still changes
        // the current key even though nothing is put in the map.
        mCurrentKey = key;
        if (listener != null) {
            mSendMsgListenerMaps.put(key, listener);
        }
    }

    public void unregisterSendMsgListener(String key) {
        if (mSendMsgListenerMaps.containsKey(key)) {
            mSendMsgListenerMaps.remove(key);
        }
    }

    public IOnGestureListener getGestureListener() {
        return mGestureListener;
    }

    public void setGestureListener(IOnGestureListener listener) {
        this.mGestureListener = listener;
    }

    public void removeGestureListener(IOnGestureListener listener) {
        // The check is by identity, so an older owner removing itself cannot clear a listener that
        // a newer owner set later.
        if (mGestureListener == listener) {
            this.mGestureListener = null;
        }
    }

    public IOnGestureListener getScrollListener() {
        return mScrollListener;
    }

    public void setScrollListener(IOnGestureListener listener) {
        this.mScrollListener = listener;
    }

    public Uri getmUri() {
        return mUri;
    }

    public void setmUri(Uri uri) {
        this.mUri = uri;
    }

    public static void realseListener() {
        // Only the static reference is cleared; code still holding the old instance keeps its
        // maps, while the next getInstance builds a fresh, empty one.
        mInstance = null;
    }

    public synchronized String getKey() {
        // The key is "k", then the millisecond time, then the incremented counter; a time of 1000
        // with the counter reaching 3 gives "k10003". The counter makes two calls within the same
        // millisecond differ.
        return "k" + System.currentTimeMillis()
                + mOpenCounter.incrementAndGet();
    }

    public String addIMListener(IMListener listener) {
        // A null listener stores nothing and returns an empty string, not a usable key.
        String key = "";
        if (listener != null) {
            key = getKey();
            mImListenerMaps.put(key, listener);
        }
        return key;
    }

    public IMListener getIMListener(String keyId) {
        // This guard is needed because ConcurrentHashMap.containsKey throws on a null key.
        if (null == keyId) {
            return null;
        }
        if (mImListenerMaps.containsKey(keyId)) {
            return mImListenerMaps.get(keyId);
        } else {
            return null;
        }
    }

    public IMListener removeIMListener(String keyId) {
        if (null == keyId) {
            return null;
        }
        if (mImListenerMaps.containsKey(keyId)) {
            return mImListenerMaps.remove(keyId);
        } else {
            return null;
        }

    }
}
