/*
 * Forwards calls from the IM plugin to the host application. Most methods put their arguments into
 * two parallel arrays, one of parameter types and one of values. They pass these with a host
 * method name to a PluginHostInvokeUtils entry point: invokeHostIM, invokeHostPay, invokeHostUBC,
 * invokeHostUtility, invokeUrlCommand or invokeHostNightMode. Getter-style methods have their
 * HostInvokeCallback store the host result in an instance field and then return that field.
 * Listener-style methods pass the caller's listener to the host as an argument, and their callback
 * only logs the status. One shared instance, created at class load, holds all these result fields,
 * and the fields are reused across calls with no locking.
 */
package com.baidu.sumeru.implugin.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;
import com.baidu.searchbox.plugin.api.IMPluginManager;
import com.baidu.searchbox.plugin.api.PayPluginManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A getter returns whatever its field holds at the moment invokeHostIM (or its sibling) returns.
 * If the host runs the callback inside that call, the caller gets the fresh value. If the host
 * calls back later, the caller gets the value from an earlier call, or the constructor default on
 * a first call. The constructor is public, so a separately built instance keeps its own fields and
 * does not see values stored in the shared instance returned by getInstance.
 */
public class PluginHostInvokeIM {
            /**
             * Log tag for every Log and LogcatUtil call in this class, set to the simple class
             * name once in the static block.
             */
            private static final String TAG;
            /**
             * The shared instance. The static block assigns it when the class is initialised, so
             * getInstance normally hands back this object rather than building a new one.
             */
            private static PluginHostInvokeIM mInstance;
            /**
             * Last user key stored by getUK's callback. It starts at 0 and keeps its previous
             * value when a later getUK call never reaches the callback.
             */
            private long mUk;
            /**
             * Message list stored by fetchMessageSync's callback and returned to the caller as the
             * same list object. It starts null.
             */
            private ArrayList<ChatMsg> mMsgs;
            /**
             * Draft message stored by getDraftMsg's callback. It is one slot for every
             * conversation, so it is not tied to the type and contacter of the call that filled
             * it.
             */
            private ChatMsg mChatMsg;
            /**
             * Version string stored by getSDKVersion's callback. The constructor gives it a
             * non-null default, which getSDKVersion returns when the host never answers or the
             * invoke throws.
             */
            private String mSDKVersion;
            /**
             * Version string stored by getAppVersion's callback. It starts at the constructor's
             * non-null default, which is what a failed or unanswered call returns.
             */
            private String mAppVersion;
            /**
             * Device id stored by getCuid's callback from the host method named getBoxCuid. It
             * stays null until the host first answers.
             */
            private String mDeviceId;
            private String mBaiduUk;
            /**
             * Nickname stored by getMemberNickName's callback. It is one slot for all group ids
             * and uks, so a call whose callback does not run returns the nickname of the previous
             * lookup.
             */
            private String mNickName;
            /**
             * Remark text stored by getRemarkByContactId's callback. Like mNickName, it is shared
             * across every contact id asked for.
             */
            private String mTitle;
            /**
             * Environment value stored by getIMSDKEnv's callback. It is 0 until the host first
             * answers.
             */
            private int mSDKEnv;
            /**
             * Unread count stored by getGroupUnread's callback. It is shared across group ids, so
             * it holds the count of whichever group was answered last.
             */
            private int mUnread;
            /**
             * Public-account info stored by the Context overload of getPaInfo. The listener
             * overload does not touch it.
             */
            private PaInfo mPaInfo;
            /**
             * Result slot for deleteMsgs. That method sets it to -1 before each call, so a result
             * that is missing, null or not numeric reads back as -1 rather than as an older count.
             */
            private long mResultLong;
            /**
             * Value stored by getCuidAuthority's callback. That method returns -1 instead of this
             * field when the invoke throws, so -1 and a real host value stay distinguishable.
             */
            private int mCuidAuthority;
            /**
             * Flag stored by isIncompleteLogin's callback. It starts false.
             */
            private boolean mIsIncompleteLogin;
            /**
             * Switch state stored by getLocalMarkTopStatus from the host method named
             * getServiceSwitchState. It starts false.
             */
            private boolean mLocalMarkTop;
            /**
             * Favourite flag stored by getSwanFavoriteStatus's callback. It is shared across
             * thirdId values.
             */
            private boolean mIsSmartSub;
            /**
             * Flag stored by isCuidLogin's callback. It starts false.
             */
            private boolean mIsCuidLogin;
            /**
             * Text stored by getLoginUserInfo's callback and returned unchanged. It starts null.
             */
            private String mResultString;
            /**
             * Pair stored by fetchMessageSyncWithState. It is replaced only when the host result
             * is a Pair, so other results leave the earlier pair in place.
             */
            private Pair<Integer, ArrayList<ChatMsg>> mFetchMsg;
            /**
             * Unread count stored by getNewMsgCount's callback. It is shared across every paid
             * asked for.
             */
            private int mPaUnread;
            /**
             * Written only by the catch blocks of getLoginState, setLoginStateChangedListener,
             * isCuidLogin and retryLogin.
             */
            private byte[] mEndata;
            /**
             * String stored by processUrl's callback and returned by it. It is shared across urls.
             */
            private String mParams;
            /**
             * Login state stored by getLoginState's callback. It is 0 until the host first
             * answers.
             */
            private int mLoginState;
            private long localUpdateV;
            /**
             * Night-mode flag. isNightMode overwrites it only when the host reports status 0, so
             * any other status keeps the last accepted value.
             */
            private boolean isNightMode;
            /**
             * One int result slot shared by deleteMsg, markMsgClicked, saveAsDraftMsg and
             * deleteDraftMsg. When one of these returns before its callback runs, it returns the
             * last result stored by any of the four, not its own.
             */
            private int mResult;
            /**
             * Weak reference built by getPenultimateActivity's callback, so holding it here does
             * not keep the activity alive. It stays null until the callback first runs.
             */
            private WeakReference<Activity> mPenultimateActivity;
            
            /**
             * Runs once at class initialisation, so the tag and the shared instance exist before
             * any method of the class is called.
             */
            static
            {
                        TAG = PluginHostInvokeIM.class.getSimpleName();
                        mInstance = new PluginHostInvokeIM();
            }
            
            /**
             * Sets the starting values that getters return when no host answer has arrived. Only
             * the two version strings get non-null text; the other fields get zero, false or null.
             */
            public PluginHostInvokeIM()
            {
                        this.mUk = 0L;
                        this.mMsgs = null;
                        this.mSDKVersion = "06";
                        this.mAppVersion = "0";
                        this.mDeviceId = null;
                        this.mNickName = null;
                        this.mSDKEnv = 0;
                        this.mIsSmartSub = false;
                        this.mFetchMsg = null;
            }
            
            /**
             * Returns the shared instance, building one only if the field is null. The same object
             * is returned on every call, so result fields carry over from one caller to the next.
             */
            public static PluginHostInvokeIM getInstance()
            {
                        if (mInstance == null) {
                                    PluginHostInvokeIM.mInstance = new PluginHostInvokeIM();
                        }
                        return PluginHostInvokeIM.mInstance;
            }
            
            /**
             * Reads the user key from the host. Example: the host calls back inside invokeHostIM
             * with the Long 12345, so mUk becomes 12345 and is returned. If the callback is
             * deferred, the previous mUk (0 on the first call) is returned. If invokeHostIM
             * throws, the catch logs and returns 0.
             */
            public long getUK()
            {
                        try
                        {
                                    // The host method takes no arguments, so both arrays are empty
                                    // rather than null. Several other no-argument calls below pass
                                    // null instead.
                                    final Class[] paramType = new Class[0];
                                    final Object[] paramValue = new Object[0];
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            // Casting an Object to long is a checked cast to
                                                            // Long followed by unboxing. A null result throws
                                                            // NullPointerException, and an Integer or any other
                                                            // type throws ClassCastException, inside the
                                                            // callback.
                                                            PluginHostInvokeIM.this.mUk = (long)result;
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getUK", paramType, paramValue, cb);
                                    return this.mUk;
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return 0L;
                        }
            }
            
            /**
             * Loads up to count messages of contacter starting from beginMsgId by handing the
             * three values to the host. The returned list is the one stored by the callback. The
             * catch returns null, and a host result of null is also stored and returned as null,
             * so null does not by itself show which of the two happened.
             */
            public ArrayList<ChatMsg> fetchMessageSync(final long contacter, final long beginMsgId, final int count) {
                        try {
                                    // Long.TYPE and Integer.TYPE are the primitive class tokens,
                                    // so the host signature is described as (long, long, int). The
                                    // autoboxed values in paramValue must sit at the same
                                    // positions; reordering one array without the other pairs a
                                    // type with the wrong value.
                                    final Class[] paramType = new Class[] { Long.TYPE, Long.TYPE, Integer.TYPE };
                                    final Object[] paramValue = { contacter, beginMsgId, count };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            // Unchecked cast. A host result that is not an
                                                            // ArrayList throws ClassCastException here, and the
                                                            // element type is never checked until the caller
                                                            // reads an element.
                                                            PluginHostInvokeIM.this.mMsgs = (ArrayList<ChatMsg>)result;
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("fetchMessageSync", paramType, paramValue, cb);
                                    return this.mMsgs;
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return null;
                        }
            }
            
            /**
             * Hands the message to the host and returns nothing. The host's status is only logged
             * by printCallBack, and an exception from the invoke is logged and swallowed, so the
             * caller cannot learn whether the save happened.
             */
            public void saveMessage(final ChatMsg msg) {
                        try {
                                    final Class[] paramType = new Class[] { ChatMsg.class };
                                    final Object[] paramValue = { msg };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("saveMessage", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * The send outcome reaches the caller only through listener, which is passed to the
             * host as the second argument. The callback built here only logs the status.
             */
            public void sendMessage(final ChatMsg msg, final PluginHostFactory.IPluginSendMessageListener listener) {
                        try {
                                    // The type slot names IMPluginManager's listener interface,
                                    // while the value slot holds the plugin-side PluginHostFactory
                                    // listener. The two arrays must keep the same length and
                                    // order.
                                    final Class[] paramType = { ChatMsg.class, IMPluginManager.IPluginSendMessageListener.class };
                                    final Object[] paramValue = { msg, listener };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("sendMessage", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }

			/**
			 * Sends six values and a listener to the host in one call. Any result travels back
			 * only through the listener. The local callback logs the status, and an exception from
			 * the invoke is logged and swallowed.
			 */
			@SuppressWarnings("unchecked")
            public void genBosObjectUrl(final String objectname, final String filePath, final String chatType, final int from, final int shareFlag, final int picFlag, final PluginHostFactory.IPluginGenBosObjectUrlListener listener) {
						try {
									// Seven types for seven values. The three ints are sent in the
									// order from, shareFlag, picFlag, and because they share a
									// type, swapping two of them would not change which host
									// method matches.
									final Class[] paramType = { String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, IMPluginManager.IPluginGenBosObjectUrlListener.class };
									final Object[] paramValue = { objectname, filePath, chatType, from, shareFlag, picFlag, listener };
									final HostInvokeCallback cb = new HostInvokeCallback() {
												public void onResult(final int statusCode, final Object result) {
															PluginHostInvokeIM.this.printCallBack(statusCode, result);
												}
									};
									PluginHostInvokeUtils.invokeHostIM("genBosObjectUrl", paramType, paramValue, cb);
						}
						catch (Exception e) {
									Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
									return;
						}
			}

			/**
			 * The caller's cb is passed to the host as an argument, while invokeCallback is the
			 * separate invoke callback that only logs the status.
			 */
			@SuppressWarnings("unchecked")
            public void audioTrans(final String uploadPath, final String uid, final String chatType, final int from, final PluginHostFactory.IPluginBIMValueCallBack cb) 
            {
            			try 
            			{
            						Log.d(PluginHostInvokeIM.TAG, "audioTrans---");
            						// Five types line up with the five values on the next line.
            						// The last slot again names the IMPluginManager callback type
            						// for the PluginHostFactory callback passed in.
            						final Class[] paramType = { String.class, String.class, String.class, Integer.TYPE, IMPluginManager.IPluginBIMValueCallBack.class };
            						final Object[] paramValue = { uploadPath, uid, chatType, from, cb };
            						final HostInvokeCallback invokeCallback = new HostInvokeCallback() {
            									public void onResult(final int statusCode, final Object result) {
            												PluginHostInvokeIM.this.printCallBack(statusCode, result);
            									}
            						};
            						PluginHostInvokeUtils.invokeHostIM("audioTrans", paramType, paramValue, invokeCallback);
            			}
            			catch (Exception e) {
            						Log.e(TAG, "no method found" + e.getMessage());
            			}
            }
            
            /**
             * Sends only paid, mark and listener; context is not in the argument arrays. The host
             * method is named setPaMarkTop, so the string below, not this method's name, is what
             * must match the host side.
             */
            public void setMarkTop(final Context context, final long paid, final int mark, final PluginHostFactory.IPluginSetMarkTopListener listener) 
            {
                        try 
                        {
                        			Log.d(TAG,"setMarkTop---");
                                    final Class[] paramType = { Long.TYPE, Integer.TYPE, IMPluginManager.IPluginSetMarkTopListener.class };
                                    final Object[] paramValue = { paid, mark, listener };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
				                            public void onResult(final int statusCode, final Object result) {
				                            			PluginHostInvokeIM.this.printCallBack(statusCode, result);
				                            }
                                    };
                                    // The outcome of the mark reaches the caller through listener,
                                    // not through this invoke callback.
                                    PluginHostInvokeUtils.invokeHostIM("setPaMarkTop", paramType, paramValue, cb);
                        }
                        catch (Exception e) 
                        {
                                    Log.e(TAG, "setMarkTop no method found" + e.getMessage());
                        }
            }
            
            /**
             * Sends paid, then poerifyType and shield as two ints, then the listener; context is
             * not sent. Since both ints have the same type, the value order is the only thing
             * telling the host which is which.
             */
            public void setShield(final Context context, final long paid, final int poerifyType, final int shield, final PluginHostFactory.IPluginSetShieldListener listener) 
            {
                        try {
                        			Log.d(TAG,"setShield---");
                                    final Class[] paramType = { Long.TYPE, Integer.TYPE, Integer.TYPE, IMPluginManager.IPluginSetShieldListener.class };
                                    final Object[] paramValue = { paid, poerifyType, shield, listener };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
	                                     public void onResult(final int statusCode, final Object result) {
												PluginHostInvokeIM.this.printCallBack(statusCode, result);
										}
                                    };
                                    // Failures from the invoke end in the catch below, which logs
                                    // with a setShield prefix and returns normally.
                                    PluginHostInvokeUtils.invokeHostIM("setShield", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "setShield no method found" + e.getMessage());
                        }
            }
            
            /**
             * Sends uk, paid, level and the listener. uk and paid are both long, so the type array
             * cannot catch the two being swapped; their order in paramValue must match the host's
             * parameter order.
             */
            public void setForbid(final Context context, final long uk, final long paid, final int level, final PluginHostFactory.IPluginSetForbidListener listener) 
            {
            			try 
            			{
            						Log.d(PluginHostInvokeIM.TAG,"setForbid---");
            						final Class[] paramType = { Long.TYPE, Long.TYPE, Integer.TYPE, IMPluginManager.IPluginSetForbidListener.class };
            						final Object[] paramValue = { uk, paid, level, listener };
            						final HostInvokeCallback cb = new HostInvokeCallback() {
            									public void onResult(final int statusCode, final Object result) {
            												PluginHostInvokeIM.this.printCallBack(statusCode, result);
            									}
            						};
            						PluginHostInvokeUtils.invokeHostIM("setForbid", paramType, paramValue, cb);
            			}
            			catch (Exception e) {
            						Log.e(PluginHostInvokeIM.TAG, "setForbid no method found" + e.getMessage());
            			}
            }
            
            /**
             * Sends paid and two ints, with no listener. The host result is only logged, so the
             * caller gets no confirmation of the subscription change.
             */
            public void updateSubscribe(final Context context, final long paid, final int isSubcribe, final int from) 
            {
            			try 
            			{
            						Log.d(PluginHostInvokeIM.TAG,"updateSubscribe---");
            						final Class[] paramType = { Long.TYPE, Integer.TYPE, Integer.TYPE };
            						final Object[] paramValue = { paid, isSubcribe, from };
            						final HostInvokeCallback cb = new HostInvokeCallback() {
            									public void onResult(final int statusCode, final Object result) {
            												PluginHostInvokeIM.this.printCallBack(statusCode, result);
            									}
            						};
            						PluginHostInvokeUtils.invokeHostIM("updateSubscribe", paramType, paramValue, cb);
            			}
            			catch (Exception e) {
            						Log.e(PluginHostInvokeIM.TAG, "updateSubscribe no method found" + e.getMessage());
            			}
            }
            
            /**
             * Returns the int the host gives for deleting chatmsg, read from the shared mResult
             * after invokeHostIM returns. The catch returns 0, which a caller cannot tell apart
             * from a host answer of 0.
             */
            public int deleteMsg(final ChatMsg chatmsg) {
                        try {
                                    final Class[] paramType = new Class[] { ChatMsg.class };
                                    final Object[] paramValue = { chatmsg };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            // Unboxes through Integer, so a null or non-Integer
                                                            // result throws inside the callback and leaves
                                                            // mResult unchanged.
                                                            PluginHostInvokeIM.this.mResult = (int)result;
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("deleteMsg", paramType, paramValue, cb);
                                    return this.mResult;
                        }
                        catch (Exception e) 
                        {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return 0;
                        }
            }

            /**
             * Same flow as deleteMsg under the host name markMsgClicked. It returns the shared
             * mResult, or 0 when the invoke throws.
             */
            public int markMsgClicked(final ChatMsg chatmsg){
            	try {
            		final Class[] paramType = { ChatMsg.class };
            		final Object[] paramValue = { chatmsg };
            		final HostInvokeCallback cb = new HostInvokeCallback() {
            			public void onResult(final int statusCode, final Object result) {
            				PluginHostInvokeIM.this.printCallBack(statusCode, result);
            				PluginHostInvokeIM.this.mResult = (int)result;
            			}
            		};
            		PluginHostInvokeUtils.invokeHostIM("markMsgClicked", paramType, paramValue, cb);
            		return this.mResult;
            	}
            	catch (Exception e){
            		Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
            		return 0;
            	}
            }

            /**
             * Returns false only when invokeHostIM throws. The host's status and result are just
             * logged, so true means the request was handed over, not that the messages were marked
             * read.
             */
            public boolean setMsgRead(final long contacter, final long maxMsgid, final boolean isApplyPaMessageRead) {
                        try {
                                    final Class[] paramType = { Long.TYPE, Long.TYPE, Boolean.TYPE };
                                    final Object[] paramValue = { contacter, maxMsgid, isApplyPaMessageRead };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("setMsgRead", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(TAG, "no method found" + e.getMessage());
                                    return false;
                        }
                        // Reached whenever the try block finishes without an exception, whatever
                        // the host answered.
                        return true;
            }
            
            /**
             * Same contract as setMsgRead: the arguments are an int type, a long ttid and a
             * boolean, and true only means the invoke did not throw.
             */
            public boolean setAllMsgRead(final int type, final long ttid, final boolean isApplyPaMessageRead) {
                        try {
                                    final Class[] paramType = { Integer.TYPE, Long.TYPE, Boolean.TYPE };
                                    final Object[] paramValue = { type, ttid, isApplyPaMessageRead };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("setAllMsgRead", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(TAG, "no method found" + e.getMessage());
                                    return false;
                        }
                        return true;
            }
            
            /**
             * Stores msg as a draft through the host and returns the int stored by the callback in
             * the shared mResult, or 0 when the invoke throws.
             */
            public int saveAsDraftMsg(final ChatMsg msg) {
                        try {
                                    final Class[] paramType = new Class[] { ChatMsg.class };
                                    final Object[] paramValue = { msg };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            PluginHostInvokeIM.this.mResult = (int)result;
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("saveAsDraftMsg", paramType, paramValue, cb);
                                    return this.mResult;
                        }
                        catch (Exception e) {
                                   	Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return 0;
                        }
            }
            
            /**
             * Returns mChatMsg, or null if the invoke throws. The reference cast passes a null
             * result through, so a null host result clears the slot. mChatMsg is not reset per
             * type/contacter, so without a callback run a draft from an earlier conversation is
             * returned.
             */
            public ChatMsg getDraftMsg(final int type, final long contacter) {
                        try {
                                    final Class[] paramType = new Class[] { Integer.TYPE, Long.TYPE };
                                    final Object[] paramValue = { type, contacter };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            // The reference cast fails with ClassCastException
                                                            // for a result that is not a ChatMsg, so mChatMsg is
                                                            // left as it was.
                                                            PluginHostInvokeIM.this.mChatMsg = (ChatMsg)result;
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getDraftMsg", paramType, paramValue, cb);
                                    return this.mChatMsg;
                        }
                        catch (Exception e) {
                                   Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                   return null;
                        }
            }
            
            /**
             * Deletes the draft for type and contacter and returns the shared mResult, with the
             * same reuse and 0-on-failure rules as saveAsDraftMsg.
             */
            public int deleteDraftMsg(final int type, final long contacter) {
                        try {
                                    final Class[] paramType = new Class[] { Integer.TYPE, Long.TYPE };
                                    final Object[] paramValue = { type, contacter };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            PluginHostInvokeIM.this.mResult = (int)result;
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("deleteDraftMsg", paramType, paramValue, cb);
                                    return this.mResult;
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return 0;
                        }
            }
            
            /**
             * Fetches count messages of a conversation before or after lastMsg, as the host
             * defines it, and returns the Pair stored by the callback. Example: the host answers
             * with Pair(0, list), so that pair is stored and returned. If the host then answers
             * null, the guard below keeps the old pair, and the next call returns it again.
             */
            @SuppressWarnings("unchecked")
            public Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(final int type, final long contacter, final int count, final ChatMsg lastMsg) {
                        try {
                                    final Class[] paramType = new Class[] { Integer.TYPE, Long.TYPE, Integer.TYPE, ChatMsg.class };
                                    final Object[] paramValue = { type, contacter, count, lastMsg };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            // The instanceof check lets null and non-Pair
                                                            // results through without a cast exception, at the
                                                            // cost of keeping the stale value. The generic types
                                                            // inside the Pair are not checked.
                                                            if (result instanceof Pair) {
                                                                      PluginHostInvokeIM.this.mFetchMsg = (Pair<Integer, ArrayList<ChatMsg>>)result;
                                                            }
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("fetchMessageSyncWithState", paramType, paramValue, cb);
                                    return this.mFetchMsg;
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return null;
                        }
            }
            
            /**
             * Passes the id list, the async flag and the listener to the host. Profiles reach the
             * caller only through the listener.
             */
            @SuppressWarnings("unchecked")
            public void getUsersProfiles(final ArrayList<Long> buids, final boolean isAsync, final PluginHostFactory.IpluginGetUsersProfileListener listener) {
                        try {
                                    // The listener slot names IMPluginManager's batch listener
                                    // interface, while the parameter is declared as
                                    // PluginHostFactory's profile listener.
                                    final Class[] paramType = new Class[] { ArrayList.class, Boolean.TYPE, IMPluginManager.IPluginGetUsersProfileBatchListener.class };
                                    final Object[] paramValue = { buids, isAsync, listener };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getUsersProfiles", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Deletes messages of one conversation and returns a long parsed from the host's
             * answer, or -1. Both the normal path and the catch return mResultLong, so an invoke
             * failure also yields -1 unless the callback already stored a number.
             */
            public long deleteMsgs(final int type, final long contacter, final boolean status) {
                        // Resetting first keeps a stale count from an earlier deleteMsgs call from
                        // being returned when the callback stores nothing.
                        this.mResultLong = -1L;
                        try {
                                    final Class[] paramType = new Class[] { Integer.TYPE, Long.TYPE, Boolean.TYPE };
                                    final Object[] paramValue = { type, contacter, status };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            try {
                                                                        // Parsing the text form accepts any boxed number.
                                                                        // Integer 3 gives "3" and then 3L. A String "x"
                                                                        // throws NumberFormatException, and a null result
                                                                        // throws NullPointerException on toString. Both are
                                                                        // swallowed, so the value stays -1.
                                                                        PluginHostInvokeIM.this.mResultLong = Long.parseLong(result.toString());
                                                            }
                                                            catch (Exception ex) {}
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("deleteMsgs", paramType, paramValue, cb);
                                    return this.mResultLong;
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return this.mResultLong;
                        }
            }
            
            /**
             * Tells the host whether the plugin is in the foreground. The host result is only
             * logged, and exceptions are logged and swallowed.
             */
            public void setForgroundState(final boolean isForground) {
                        try {
                                    final Class[] paramType = new Class[] { Boolean.TYPE };
                                    final Object[] paramValue = { isForground };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("setForgroundState", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Sends uid, the listener and shouldCachephoto in that order; the boolean comes last,
             * matching the position in the type array. The user info is returned only through the
             * listener.
             */
            public void getOtherUserInfoFromServer(final String uid, final IMPluginManager.IpluginGetOtherUserInfoListener listener, final boolean shouldCachephoto) {
                        try {
                                    final Class[] paramType = new Class[] { String.class, IMPluginManager.IpluginGetOtherUserInfoListener.class, Boolean.TYPE };
                                    final Object[] paramValue = { uid, listener, shouldCachephoto };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getOtherUserInfoFromServer", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Returns the remark stored by the callback, or null when the invoke throws. This
             * catch does not log, unlike the methods around it.
             */
            public String getRemarkByContactId(final long contactid) {
                        try {
                                    final Class[] paramType = new Class[] { Long.TYPE };
                                    final Object[] paramValue = { contactid };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            // Assigned before printCallBack, so a non-String
                                                            // result throws here and skips the status log
                                                            // entirely.
                                                            PluginHostInvokeIM.this.mTitle = (String)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getRemarkByContactId", paramType, paramValue, cb);
                                    return this.mTitle;
                        }
                        catch (Exception e) {
                                    return null;
                        }
            }
            
            /**
             * The bitmap is delivered only to listener. This method starts the request and returns
             * nothing.
             */
            public void getPhotoByUrl(final String url, final IMPluginManager.IpluginGetBitmapListener listener) {
                        try {
                                    final Class[] paramType = { String.class, IMPluginManager.IpluginGetBitmapListener.class };
                                    final Object[] paramValue = { url, listener };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getPhotoByUrl", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * cb is the caller's value callback handed to the host. invokeCallback is the invoke
             * callback and only logs the status.
             */
            public void getGroupInfo(final ArrayList<String> groupids, final PluginHostFactory.IPluginBIMValueCallBack<ArrayList<GroupInfo>> cb) {
                        try {
                                    // ArrayList.class is the raw type, so only the list class
                                    // travels with the call; the String element type and the
                                    // GroupInfo callback type are not checked by the arrays.
                                    final Class[] paramType = new Class[] { ArrayList.class, IMPluginManager.IPluginBIMValueCallBack.class };
                                    final Object[] paramValue = { groupids, cb };
                                    final HostInvokeCallback invokeCallback = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getGroupInfo", paramType, paramValue, invokeCallback);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Same split as getGroupInfo: cb goes to the host, invokeCallback logs.
             */
            public void getGroupMember(final String groupid, final ArrayList<String> buids, final PluginHostFactory.IPluginBIMValueCallBack<ArrayList<GroupMember>> cb) {
                        try {
                                    // Three types for groupid, the id list and the value callback,
                                    // in the same order as the values.
                                    final Class[] paramType = { String.class, ArrayList.class, IMPluginManager.IPluginBIMValueCallBack.class };
                                    final Object[] paramValue = { groupid, buids, cb };
                                    final HostInvokeCallback invokeCallback = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getGroupMember", paramType, paramValue, invokeCallback);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Same split as getGroupInfo: cb goes to the host, invokeCallback logs.
             */
            public void getAllGroupMember(final String groupid, final PluginHostFactory.IPluginBIMValueCallBack<ArrayList<GroupMember>> cb) {
                        try {
                                    // Two types for groupid and the value callback; there is no id
                                    // list, unlike getGroupMember.
                                    final Class[] paramType = { String.class, IMPluginManager.IPluginBIMValueCallBack.class };
                                    final Object[] paramValue = { groupid, cb };
                                    final HostInvokeCallback invokeCallback = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getAllGroupMember", paramType, paramValue, invokeCallback);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * The host method is named getSdkVersion, spelled differently from this method. Null
             * arrays stand for a call with no arguments. Both paths return mSDKVersion, so a
             * failure returns the constructor default or whatever an earlier call stored.
             */
            public String getSDKVersion() {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("getSdkVersion", null, null, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            // A non-String result throws ClassCastException
                                                            // here, before printCallBack, and the field keeps
                                                            // its earlier text.
                                                            PluginHostInvokeIM.this.mSDKVersion = (String)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                                    return this.mSDKVersion;
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return this.mSDKVersion;
                        }
            }
            
            /**
             * Same flow as getSDKVersion under the host name getAppVersion. Both the normal and
             * the failure path return the current mAppVersion.
             */
            public String getAppVersion() {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("getAppVersion", null, null, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mAppVersion = (String)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                                    return this.mAppVersion;
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return this.mAppVersion;
                        }
            }
            
            /**
             * The host method is getBoxCuid. The return sits after the try and catch, so both
             * paths return mDeviceId, which is null until a callback has stored a value.
             */
            public String getCuid() {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("getBoxCuid", null, null, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mDeviceId = (String)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "getDeviceId no method found" + e.getMessage());
                        }
                        return this.mDeviceId;
            }
            
            /**
             * Returns mSDKEnv after the try and catch. A callback result that is not an Integer
             * throws in the cast and leaves the field at its earlier value.
             */
            public int getIMSDKEnv() {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("getIMSDKEnv", null, null, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mSDKEnv = (int)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "getDeviceId no method found" + e.getMessage());
                        }
                        return this.mSDKEnv;
            }
            
            /**
             * Returns the unread count for groupid stored by the callback, or the last stored
             * count of any group when the callback does not run or the invoke throws.
             */
            public int getGroupUnread(final String groupid) {
                        try {
                                    final Class[] paramType = { String.class };
                                    final Object[] paramValue = { groupid };
                                    final HostInvokeCallback invokeCallback = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mUnread = (int)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getGroupUnread", paramType, paramValue, invokeCallback);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
                        return this.mUnread;
            }
            
            /**
             * The begin log is written before the invoke and the end log inside the callback. In
             * the log output, an end line appearing before the caller uses the value shows that
             * the callback ran inside invokeHostIM.
             */
            public int getNewMsgCount(final Context context, final long paid) {
                        try {
                                    Log.d(PluginHostInvokeIM.TAG, "getNewMsgCount begin> paid=" + paid);
                                    final Class[] paramType = new Class[] { Context.class, Long.TYPE };
                                    final Object[] paramValue = { context, paid };
                                    final HostInvokeCallback invokeCallback = new HostInvokeCallback() {
                                    	
                                                public void onResult(final int statusCode, final Object result) {
                                                			Log.d(PluginHostInvokeIM.TAG, "getNewMsgCount end> result=" + result);
                                                            // Unboxes through Integer. Because the end log has
                                                            // already run, a failing cast still leaves a log
                                                            // line with the result.
                                                            PluginHostInvokeIM.this.mPaUnread = (int)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getNewMsgCount", paramType, paramValue, invokeCallback);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "getNewMsgCount> no method found" + e.getMessage());
                        }
                        return this.mPaUnread;
            }
            
            /**
             * Returns mNickName after the try and catch, so a failed call returns the nickname of
             * the previous successful lookup, or null if there was none.
             */
            public String getMemberNickName(final String groupId, final long uk) {
                        try {
                                    final Class[] paramType = new Class[] { String.class, Long.TYPE };
                                    final Object[] paramValue = { groupId, uk };
                                    final HostInvokeCallback invokeCallback = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mNickName = (String)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getMemberNickName", paramType, paramValue, invokeCallback);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
                        return this.mNickName;
            }
            
            /**
             * Opens host UI for url with launchMode. Failures are logged at info level with only
             * the exception message.
             */
            public void loadSearchBoxUi(final String url, final int launchMode) {
                        try {
                                    final Class[] paramType = new Class[] { String.class, Integer.TYPE };
                                    final Object[] paramValue = { url, launchMode };
                                    final HostInvokeCallback callBack = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("loadSearchBoxUi", paramType, paramValue, callBack);
                        }
                        catch (Exception e) {
                                    Log.i(PluginHostInvokeIM.TAG, "" + e.getMessage());
                        }
            }
            
            /**
             * Returns the string stored by the callback, or the previous one when the host does
             * not call back or the invoke throws.
             */
            public String getLoginUserInfo() {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("getLoginUserInfo", null, null, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mResultString = (String)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
                        return this.mResultString;
            }
            
            /**
             * Calls the host method named report with six strings and a listener. The type and
             * value arrays are built inline, and their seven slots must stay aligned.
             */
            public void reportOutside(final String url, final String type, final String sign, final String url1, final String url2, final String url3, final IMPluginManager.IPluginReportListener listener) {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("report", new Class[] { String.class, String.class, String.class, String.class, String.class, String.class, IMPluginManager.IPluginReportListener.class },
                                                new Object[] { url, type, sign, url1, url2, url3, listener }, new HostInvokeCallback() {
                                                            public void onResult(final int statusCode, final Object result) {
                                                                        PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            }
                                                });
                        }
                        catch (Exception ex) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + ex.getMessage());
                        }
            }
            
            /**
             * Sends the group id as a long. The host result is only logged.
             */
            public void clearStarGroup(final long gid) {
                        try {
                                    final Class[] paramType = new Class[] { Long.TYPE };
                                    final Object[] paramValue = { gid };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("clearStarGroup", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Goes through invokeHostPay rather than invokeHostIM. The caller's PayPluginCallback
             * is an argument for the host, and the local callback is named cb2 only to avoid
             * clashing with it; cb2 just logs.
             */
            public void doPay(final String payinfo, final PayPluginManager.PayPluginCallback cb) {
                        try {
                                    final Class[] paramType = { String.class, PayPluginManager.PayPluginCallback.class };
                                    final Object[] paramValue = { payinfo, cb };
                                    final HostInvokeCallback cb2 = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostPay("doPay", paramType, paramValue, cb2);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "FDEBUG doPay no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * The wallet result reaches the caller through the DoRealNameCallback argument. This
             * method returns nothing and swallows invoke failures after logging.
             */
            public void getWalletUA(final PayPluginManager.DoRealNameCallback cb) {
                        try {
                                    final Class[] paramType = { PayPluginManager.DoRealNameCallback.class };
                                    final Object[] paramValue = { cb };
                                    final HostInvokeCallback cb2 = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostPay("getWalletUA", paramType, paramValue, cb2);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "FDEBUG getWalletUA no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Also routed through invokeHostPay. ak and topType are sent as two Strings before the
             * callback, in that order.
             */
            public void doRealNameAuth(final String ak, final String topType, final PayPluginManager.DoRealNameCallback cb) {
                        try {
                                    final Class[] paramType = { String.class, String.class, PayPluginManager.DoRealNameCallback.class };
                                    final Object[] paramValue = { ak, topType, cb };
                                    final HostInvokeCallback cb2 = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostPay("doRealNameAuth", paramType, paramValue, cb2);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "getWalletUA doRealNameAuth no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Logs only the status code as a small JSON text such as {"status_code":0}. The result
             * argument is not written to the log. JSONObject.put declares the checked
             * JSONException, which is why the call is wrapped.
             */
            private void printCallBack(final int statusCode, final Object result) {
                        final JSONObject json = new JSONObject();
                        try {
                                    json.put("status_code", statusCode);
                                    LogcatUtil.i(PluginHostInvokeIM.TAG, json.toString());
                        }
                        catch (JSONException e) {
                                    e.printStackTrace();
                        }
            }
            
            /**
             * Runs a command through invokeUrlCommand. It returns true on both the normal and the
             * exception path, so the return value does not report success.
             */
            public boolean loadUrlUseSearchBoxCommand(final Context context, final String command) {
                        try {
                                    PluginHostInvokeUtils.invokeUrlCommand("invokeCommand", new Class[] { Context.class, String.class }, new Object[] { context, command }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "loadUrlUseSearchBoxCommand method found" + e.getMessage());
                        }
                        return true;
            }
            
            /**
             * uri.toString() runs after the host call, so a null uri is passed to the host first
             * and then throws NullPointerException, which the catch logs.
             */
            public void loadCommandUri(final Context context, final Uri uri) {
                        try {
                                    PluginHostInvokeUtils.invokeUrlCommand("invokeUriCommand", new Class[] { Context.class, Uri.class }, new Object[] { context, uri }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                                    Log.d(PluginHostInvokeIM.TAG, "loadCommandUri done and uri=" + uri.toString());
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "loadCommandUri method found" + e.getMessage());
                        }
            }
            
            /**
             * Sends the Throwable object itself to the host method named statCrashRecord, with
             * context first.
             */
            public void setCrashRecord(final Context context, final Throwable ex) {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("statCrashRecord", new Class[] { Context.class, Throwable.class }, new Object[] { context, ex }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "statCrashRecord method found" + e.getMessage());
                        }
            }
            
            /**
             * Sends context, the int code and two strings to the host method named
             * statErrorRecord. The host result is only logged.
             */
            public void setErrorRecord(final Context context, final int code, final String extenlCode, final String data) {
                        try {
                                    final Class[] paramType = { Context.class, Integer.TYPE, String.class, String.class };
                                    final Object[] paramValue = { context, code, extenlCode, data };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("statErrorRecord", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "statErrorRecord method found" + e.getMessage());
                        }
            }
            
            /**
             * Public-account info returns only through getPainfoListener. The local callback has
             * an empty body, so this method writes no status log.
             */
            public void getPaInfo(final long paid, final IMPluginManager.IPluginGetPaInfoListener getPainfoListener) {
                        try {
                                    final Class[] paramType = new Class[] { Long.TYPE, IMPluginManager.IPluginGetPaInfoListener.class };
                                    final Object[] paramValue = { paid, getPainfoListener };
                                    final HostInvokeCallback callback = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getPaInfo", paramType, paramValue, callback);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Same host name as the listener overload, but the type array is (Context, long)
             * instead of (long, listener); the type array is what tells the two calls apart. The
             * method returns mPaInfo after invoke, or null when the invoke throws.
             */
            public PaInfo getPaInfo(final Context context, final long paid) {
                        try {
                                    final Class[] paramType = new Class[] { Context.class, Long.TYPE };
                                    final Object[] paramValue = { context, paid };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            PluginHostInvokeIM.this.mPaInfo = (PaInfo)result;
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getPaInfo", paramType, paramValue, cb);
                                    return this.mPaInfo;
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return null;
                        }
            }
            
            /**
             * Calls the host method named getPaQuickReplies. Replies come back only through the
             * listener, and the local callback does nothing.
             */
            public void getQuickReply(final long paid, final IMPluginManager.IPluginGetQuickReplyListener getQuickReplyListener) {
                        try {
                                    final Class[] paramType = new Class[] { Long.TYPE, IMPluginManager.IPluginGetQuickReplyListener.class };
                                    final Object[] paramValue = { paid, getQuickReplyListener };
                                    final HostInvokeCallback callback = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("getPaQuickReplies", paramType, paramValue, callback);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Sends paid, actionName, version and the listener. paid and version are both long,
             * with the String between them; the empty callback means no status is logged.
             */
            public void clickPaQuickReply(final long paid, final String actionName, final long version, final IMPluginManager.IPluginClickQuickReplyListener listener) {
                        try {
                                    final Class[] paramType = new Class[] { Long.TYPE, String.class, Long.TYPE, IMPluginManager.IPluginClickQuickReplyListener.class };
                                    final Object[] paramValue = { paid, actionName, version, listener };
                                    final HostInvokeCallback cb = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("clickPaQuickReply", paramType, paramValue, cb);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return;
                        }
            }
            
            /**
             * Static, so it can be called without the shared instance. It routes through
             * invokeHostUBC with an empty callback, and an exception is logged and swallowed.
             */
            public static void onEvent(final String eventId, final String data) {
                        try {
                                    PluginHostInvokeUtils.invokeHostUBC("onEvent", new Class[] { String.class, String.class }, new Object[] { eventId, data }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                }
                                    });
                        }
                        catch (Exception ex) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + ex.getMessage());
                        }
            }
            
            /**
             * Has no try block, so an exception from invokeHostNightMode reaches the caller. The
             * result is taken only on status 0. Example: status 0 with true stores true; a later
             * status 1 keeps true. The default before any accepted answer is false.
             */
            public boolean isNightMode() {
                        PluginHostInvokeUtils.invokeHostNightMode(new HostInvokeCallback() {
                                    public void onResult(final int statusCode, final Object result) {
                                                if (statusCode == 0) {
                                                            PluginHostInvokeIM.this.isNightMode = (boolean)result;
                                                }
                                    }
                        });
                        return this.isNightMode;
            }
            
            /**
             * Routed through invokeHostUtility with context, uid and data. The host result is only
             * logged.
             */
            public void sendAPSBroadcast(final Context cx, final String uid, final String data) {
                        try {
                                    PluginHostInvokeUtils.invokeHostUtility("sendAPSBroadcast", new Class[] { Context.class, String.class, String.class }, new Object[] { cx, uid, data }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
            }
            
            /**
             * Returns mParams after the try and catch, so a failed call returns the previous url's
             * processed string, or null if there was none.
             */
            public String processUrl(final Context context, final String url) {
                        try {
                                    PluginHostInvokeUtils.invokeHostUtility("processUrl", new Class[] { Context.class, String.class }, new Object[] { context, url }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mParams = (String)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
                        return this.mParams;
            }
            
            /**
             * The host method is named getUsersStatus. Statuses arrive only through the listener.
             */
            public void getUserStatus(final Context context, final ArrayList<Long> paramsList, final IMPluginManager.IPluginGetUserStatusListener listener) {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("getUsersStatus", new Class[] { Context.class, ArrayList.class, IMPluginManager.IPluginGetUserStatusListener.class }, new Object[] { context, paramsList, listener }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception ex) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + ex.getMessage());
                        }
            }
            
            /**
             * Returns mLoginState on both paths. The catch also overwrites mEndata before logging.
             */
            public int getLoginState(final Context context) {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("getLoginState", new Class[] { Context.class }, new Object[] { context }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mLoginState = (int)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    PluginHostInvokeIM.this.mEndata = new String("null").getBytes();
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
                        return this.mLoginState;
            }
            
            /**
             * The host method is spelled setLogStateChangedListener, and that string must match
             * the host side. The listener is passed as IMPluginManager's listener type.
             */
            public void setLoginStateChangedListener(final Context context, final PluginHostFactory.IPluginLoginStateChangedListener loginStateChangedListener) {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("setLogStateChangedListener", new Class[] { Context.class, IMPluginManager.IPluginLoginStateChangedListener.class }, new Object[] { context, loginStateChangedListener }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    PluginHostInvokeIM.this.mEndata = new String("null").getBytes();
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
            }
            
            /**
             * Returns mIsCuidLogin after the try and catch, so a throw returns the previous answer
             * or false.
             */
            public boolean isCuidLogin(final Context context) {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("isCuidLogin", new Class[] { Context.class }, new Object[] { context }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mIsCuidLogin = (boolean)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    PluginHostInvokeIM.this.mEndata = new String("null").getBytes();
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
                        return this.mIsCuidLogin;
            }
            
            /**
             * The login outcome arrives through loginListener. Like the other login calls, the
             * catch also writes mEndata.
             */
            public void retryLogin(final Context context, final PluginHostFactory.IPluginLoginListener loginListener) {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("retryLogin", new Class[] { Context.class, IMPluginManager.IPluginLoginListener.class }, new Object[] { context, loginListener }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    PluginHostInvokeIM.this.mEndata = new String("null").getBytes();
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
            }
            
            /**
             * Null arrays mark a call with no arguments. Both paths return the current
             * mIsIncompleteLogin.
             */
            public boolean isIncompleteLogin() {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("isIncompleteLogin", null, null, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mIsIncompleteLogin = (boolean)result;
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
                        return this.mIsIncompleteLogin;
            }
            
            /**
             * Returns -1 when the invoke throws, otherwise the stored field. printCallBack runs
             * before the cast, so the status is logged even when the cast fails.
             */
            public int getCuidAuthority() {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("getCuidAuthority", new Class[0], new Object[0], new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            PluginHostInvokeIM.this.mCuidAuthority = (int)result;
                                                }
                                    });
                                    return this.mCuidAuthority;
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return -1;
                        }
            }
            
            /**
             * Asks the host to open a dialog for source. The host result is only logged.
             */
            public void openLeadSettingDialog(final Context context, final String source) {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("openLeadSettingDialog", new Class[] { Context.class, String.class }, new Object[] { context, source }, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
            }
            
            /**
             * Reads the host method getServiceSwitchState. This callback does not call
             * printCallBack, and the status code is ignored, so any Boolean result is stored
             * whatever the status.
             */
            public boolean getLocalMarkTopStatus() {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("getServiceSwitchState", null, null, new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.mLocalMarkTop = (boolean)result;
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
                        return this.mLocalMarkTop;
            }
            
            /**
             * Writes the same switch through the host method setServiceSwitchState. The host
             * status is only logged.
             */
            public void setLocalMarkTopStatus(final boolean isShow) {
                        try {
                                    final Class[] paramType = new Class[] { Boolean.TYPE };
                                    final Object[] paramValue = { isShow };
                                    final HostInvokeCallback callback = new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                }
                                    };
                                    PluginHostInvokeUtils.invokeHostIM("setServiceSwitchState", paramType, paramValue, callback);
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                        }
            }
            
            /**
             * Each callback run replaces the field with a new WeakReference around the result. The
             * raw type does not check that the result is an Activity; a different type shows up as
             * a ClassCastException only when the caller reads get() as an Activity. Both paths
             * return the field, which is null before the first callback.
             */
            public WeakReference<Activity> getPenultimateActivity() {
                        try {
                                    PluginHostInvokeUtils.invokeHostIM("getPenultimateActivity", new Class[0], new Object[0], new HostInvokeCallback() {
                                                public void onResult(final int statusCode, final Object result) {
                                                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                                            PluginHostInvokeIM.this.mPenultimateActivity = new WeakReference(result);
                                                }
                                    });
                                    return this.mPenultimateActivity;
                        }
                        catch (Exception e) {
                                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                                    return this.mPenultimateActivity;
                        }
            }

            /**
             * Returns mIsSmartSub after the try and catch, so a failed call for one thirdId
             * returns the flag stored for an earlier one.
             */
            public boolean getSwanFavoriteStatus(String thirdId){

                try {
                    PluginHostInvokeUtils.invokeHostIM("getSwanFavoriteStatus", new Class[]{String.class}, new Object[]{thirdId}, new HostInvokeCallback() {
                        @Override
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                            mIsSmartSub = (boolean)result;
                        }
                    });
                } catch (Exception e){
                    Log.e(TAG, "no method found" + e.getMessage());
                }

                return mIsSmartSub;
            }


            /**
             * Sends thirdId, the operate flag and the listener. The outcome comes back only
             * through the listener.
             */
            public void updateSwanFavoriteStatus(final String thirdId,final boolean operate, final PluginHostFactory.IPluginSwanFavoriteResultCallback listener){
                try {
                    final Class[] paramType = { String.class, Boolean.TYPE, IMPluginManager.IPluginSwanFavoriteResultCallback.class };
                    final Object[] paramValue = { thirdId, operate, listener };
                    final HostInvokeCallback cb = new HostInvokeCallback() {
                        @Override
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                        }
                    };
                    PluginHostInvokeUtils.invokeHostIM("updateSwanFavoriteStatus", paramType, paramValue, cb);
                }
                catch (Exception e) {
                    Log.e(PluginHostInvokeIM.TAG, "no method found" + e.getMessage());
                }
            }
            

            /**
             * Asks the host to close the IM chat with no arguments. The host status is only
             * logged.
             */
            public void closeIMChat() {
                try {
                    PluginHostInvokeUtils.invokeHostIM("closeIMChat", null, null, new HostInvokeCallback() {
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }

            /**
             * The contactor is identified by four values: id, type, pauid and third id. The range
             * to fetch is set by beginMsgTime, endMsgTime and count, and the messages arrive
             * through listener.
             */
            public void mediaFetchChatMsgs(final Context context, final long contactor, final int contactorType,
                    final long contactorPauid, final String contactorThirdId, final long beginMsgTime,
                    final long endMsgTime, final int count,
                    final PluginHostFactory.IPluginIMediaFetchChatMsgsListener listener) {
                try {
                    Log.d(TAG, "mediaFetchChatMsgs: context=" + context + ", contactor=" + contactor
                            + ", contactorType=" + contactorType + ", contactorPauid=" + contactorPauid
                            + ", contactorThirdId=" + contactorThirdId + ", beginMsgTime=" + beginMsgTime
                            + ", listener=" + listener);
                    // long.class and int.class are the same tokens as Long.TYPE and Integer.TYPE
                    // used elsewhere. The nine types line up with the nine values below.
                    final Class<?>[] paramType = { Context.class, long.class, int.class, long.class, String.class,
                            long.class, long.class, int.class, IMPluginManager.IPluginMediaFetchChatMsgsListener.class };
                    final Object[] paramValue = { context, contactor, contactorType, contactorPauid, contactorThirdId,
                            beginMsgTime, endMsgTime, count, listener };
                    final HostInvokeCallback cb = new HostInvokeCallback() {
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                        }
                    };
                    PluginHostInvokeUtils.invokeHostIM("mediaFetchChatMsgs", paramType, paramValue, cb);
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }

            /**
             * Sends one ChatMsg for the contactor described by the four identity values. The send
             * result reaches the caller through listener.
             */
            public void mediaSendChatMsg(final Context context, final long contactor, final int contactorType,
                    final long contactorPauid, final String contactorThirdId, final ChatMsg sendMsg,
                    final PluginHostFactory.IPluginIMediaSendChatMsgListener listener) {
                try {
                    Log.d(TAG, "mediaSendChatMsg: context=" + context + ", contactor=" + contactor
                            + ", contactorType=" + contactorType + ", contactorPauid=" + contactorPauid
                            + ", contactorThirdId=" + contactorThirdId + ", sendMsg=" + sendMsg
                            + ", listener=" + listener);
                    // Seven types for the context, the four contactor values, the message and the
                    // listener.
                    final Class<?>[] paramType = { Context.class, long.class, int.class, long.class, String.class,
                            ChatMsg.class, IMPluginManager.IPluginMediaSendChatMsgListener.class };
                    final Object[] paramValue = { context, contactor, contactorType, contactorPauid, contactorThirdId,
                            sendMsg, listener };
                    final HostInvokeCallback cb = new HostInvokeCallback() {
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                        }
                    };
                    PluginHostInvokeUtils.invokeHostIM("mediaSendChatMsg", paramType, paramValue, cb);
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }

            /**
             * Deletes the listed message ids. List.class is the raw type, so the Long element type
             * of needDeleteMsgIds is not checked by the call.
             */
            public void mediaDeleteChatMsg(final Context context, final long contactor, final int contactorType,
                    final long contactorPauid, final String contactorThirdId, final List<Long> needDeleteMsgIds,
                    final PluginHostFactory.IPluginIMediaDeleteChatMsgListener listener) {
                try {
                    Log.d(TAG, "mediaDeleteChatMsg: context=" + context + ", contactor=" + contactor
                            + ", contactorType=" + contactorType + ", contactorPauid=" + contactorPauid
                            + ", contactorThirdId=" + contactorThirdId + ", needDeleteMsgIds=" + needDeleteMsgIds
                            + ", listener=" + listener);
                    final Class<?>[] paramType = { Context.class, long.class, int.class, long.class, String.class, List.class,
                            IMPluginManager.IPluginMediaDeleteChatMsgListener.class };
                    final Object[] paramValue = { context, contactor, contactorType, contactorPauid, contactorThirdId,
                            needDeleteMsgIds, listener };
                    final HostInvokeCallback cb = new HostInvokeCallback() {
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                        }
                    };
                    PluginHostInvokeUtils.invokeHostIM("mediaDeleteChatMsg", paramType, paramValue, cb);
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }


            /**
             * Registers listener with the host for chat-message changes. Context and listener are
             * the only arguments.
             */
            public void mediaRegisterChatMsgChangedListener(Context context, PluginHostFactory.IPluginIMediaChatMsgChangedListener listener) {
                try {
                    Log.d(TAG, "mediaRegisterChatMsgChangedListener: context=" + context
                            + ", listener=" + listener);

                    PluginHostInvokeUtils.invokeHostIM("mediaRegisterChatMsgChangedListener",
                            new Class<?>[] { Context.class, IMPluginManager.IPluginMediaChatMsgChangedListener.class },
                            new Object[] { context, listener }, new HostInvokeCallback() {
                                @Override
                                public void onResult(final int statusCode, final Object result) {
                                    PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                }
                            });
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }

            /**
             * Mirrors the register call with the same two argument types under the host name
             * mediaUnRegisterChatMsgChangedListener.
             */
            public void mediaUnRegisterChatMsgChangedListener(Context context, PluginHostFactory.IPluginIMediaChatMsgChangedListener listener) {
                try {
                    Log.d(TAG, "mediaUnRegisterChatMsgChangedListener: context=" + context
                            + ", listener=" + listener);

                    PluginHostInvokeUtils.invokeHostIM("mediaUnRegisterChatMsgChangedListener",
                            new Class<?>[] { Context.class, IMPluginManager.IPluginMediaChatMsgChangedListener.class },
                            new Object[] { context, listener }, new HostInvokeCallback() {
                                @Override
                                public void onResult(final int statusCode, final Object result) {
                                    PluginHostInvokeIM.this.printCallBack(statusCode, result);
                                }
                            });
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }

            /**
             * Applies the int operation to the contactor. The result reaches the caller through
             * listener.
             */
            public void mediaContactorSetting(final Context context, final long contactor, final int contactorType,
                    final long contactorPauid, final String contactorThirdId, final int operation,
                    final PluginHostFactory.IPluginIMediaContactorSettingListener listener) {
                try {
                    Log.d(TAG, "mediaContactorSetting: context=" + context + ", contactor=" + contactor
                            + ", contactorType=" + contactorType + ", contactorPauid=" + contactorPauid
                            + ", contactorThirdId=" + contactorThirdId + ", operation=" + operation + ", listener=" + listener);
                    final Class<?>[] paramType = { Context.class, long.class, int.class, long.class, String.class, int.class,
                            IMPluginManager.IPluginMediaContactorSettingListener.class };
                    final Object[] paramValue = { context, contactor, contactorType, contactorPauid, contactorThirdId,
                            operation, listener };
                    final HostInvokeCallback cb = new HostInvokeCallback() {
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                        }
                    };
                    PluginHostInvokeUtils.invokeHostIM("mediaContactorSetting", paramType, paramValue, cb);
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }

            /**
             * Sends contactorPauid along with the other identity values. The answer arrives
             * through listener.
             */
            public void mediaGetContactorPauid(final Context context, final long contactor, final int contactorType,
                    final long contactorPauid, final String contactorThirdId,
                    final PluginHostFactory.IPluginIMediaGetContactorPauidListener listener) {
                try {
                    Log.d(TAG, "mediaGetContactorPauid: context=" + context + ", contactor=" + contactor
                            + ", contactorType=" + contactorType + ", contactorPauid=" + contactorPauid
                            + ", contactorThirdId=" + contactorThirdId + ", listener=" + listener);
                    final Class<?>[] paramType = { Context.class, long.class, int.class, long.class, String.class,
                            IMPluginManager.IPluginMediaGetContactorPauidListener.class };
                    final Object[] paramValue = { context, contactor, contactorType, contactorPauid, contactorThirdId,
                            listener };
                    final HostInvokeCallback cb = new HostInvokeCallback() {
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                        }
                    };
                    PluginHostInvokeUtils.invokeHostIM("mediaGetContactorPauid", paramType, paramValue, cb);
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }

            /**
             * Uses the same listener type as mediaDeleteChatMsg, but sends a long maxMsgId in
             * place of an id list.
             */
            public void mediaDeleteAllChatMsg(final Context context, final long contactor, final int contactorType,
                    final long contactorPauid, final String contactorThirdId, final long maxMsgId,
                    final PluginHostFactory.IPluginIMediaDeleteChatMsgListener listener) {
                try {
                    Log.d(TAG, "mediaDeleteAllChatMsg: context=" + context + ", contactor=" + contactor
                            + ", contactorType=" + contactorType + ", contactorPauid=" + contactorPauid
                            + ", contactorThirdId=" + contactorThirdId + ", maxMsgId=" + maxMsgId
                            + ", listener=" + listener);
                    final Class<?>[] paramType = { Context.class, long.class, int.class, long.class, String.class, long.class,
                            IMPluginManager.IPluginMediaDeleteChatMsgListener.class };
                    final Object[] paramValue = { context, contactor, contactorType, contactorPauid, contactorThirdId,
                            maxMsgId, listener };
                    final HostInvokeCallback cb = new HostInvokeCallback() {
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                        }
                    };
                    PluginHostInvokeUtils.invokeHostIM("mediaDeleteAllChatMsg", paramType, paramValue, cb);
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }

            /**
             * Marks the session read up to the long lastTime. The result reaches the caller
             * through listener.
             */
            public void mediaSetSessionRead(final Context context, final long contactor, final int contactorType,
                    final long contactorPauid, final String contactorThirdId, final long lastTime,
                    final PluginHostFactory.IPluginIMediaSetSessionReadListener listener) {
                try {
                    Log.d(TAG, "mediaSetSessionRead: context=" + context + ", contactor=" + contactor
                            + ", contactorType=" + contactorType + ", contactorPauid=" + contactorPauid
                            + ", contactorThirdId=" + contactorThirdId + ", lastTime=" + lastTime
                            + ", listener=" + listener);
                    final Class<?>[] paramType = { Context.class, long.class, int.class, long.class, String.class, long.class,
                            IMPluginManager.IPluginMediaSetSessionReadListener.class };
                    final Object[] paramValue = { context, contactor, contactorType, contactorPauid, contactorThirdId,
                            lastTime, listener };
                    final HostInvokeCallback cb = new HostInvokeCallback() {
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                        }
                    };
                    PluginHostInvokeUtils.invokeHostIM("mediaSetSessionRead", paramType, paramValue, cb);
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }

            /**
             * Reads the int setting for the contactor. It uses the same listener type as
             * mediaContactorSetting, so both results arrive through the same kind of listener.
             */
            public void mediaGetContactorSetting(final Context context, final long contactor, final int contactorType,
                    final long contactorPauid, final String contactorThirdId, final int setting,
                    final PluginHostFactory.IPluginIMediaContactorSettingListener listener) {
                try {
                    Log.d(TAG, "mediaGetContactorSetting: context=" + context + ", contactor=" + contactor
                            + ", contactorType=" + contactorType + ", contactorPauid=" + contactorPauid
                            + ", contactorThirdId=" + contactorThirdId + ", setting=" + setting
                            + ", listener=" + listener);
                    final Class<?>[] paramType = { Context.class, long.class, int.class, long.class, String.class, int.class,
                            IMPluginManager.IPluginMediaContactorSettingListener.class };
                    final Object[] paramValue = { context, contactor, contactorType, contactorPauid, contactorThirdId,
                            setting, listener };
                    final HostInvokeCallback cb = new HostInvokeCallback() {
                        public void onResult(final int statusCode, final Object result) {
                            PluginHostInvokeIM.this.printCallBack(statusCode, result);
                        }
                    };
                    PluginHostInvokeUtils.invokeHostIM("mediaGetContactorSetting", paramType, paramValue, cb);
                } catch (Exception e) {
                    Log.e(TAG, "no method found" + e.getMessage());
                }
            }
}
