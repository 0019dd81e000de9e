/*
 * Binds a sent red-packet chat message to a reusable list row and handles taps on it. Taps in a
 * one-to-one chat open the packet's detail screen. Taps in a group chat send a grab request, show
 * a wait dialog until it answers, and then pick an outcome by the returned error code: the grab
 * window, an authorisation page, the detail screen, or a toast. The network callback hands UI work
 * to a Handler, with the message tapped as the payload. The callback also writes resultCode and
 * senderAvatar, which showGrabWin reads later. createSendCouponItem must supply the item and init
 * must bind it before any tap can reach the grab path.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.RedPackMsg;
import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.redpacket.GrabRedPacketDetailActivity;
import com.baidu.sumeru.implugin.redpacket.GrabRedPacketWindow;
import com.baidu.sumeru.implugin.redpacket.api.GrabOpenRedPacketRequest;
import com.baidu.sumeru.implugin.redpacket.api.RedPacketStatus;
import com.baidu.sumeru.implugin.ui.material.app.IMSyncWaitDialog;
import com.baidu.sumeru.implugin.ui.material.app.ToastDialog;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import org.json.JSONObject;

/**
 * Row holder for a sent red-packet message. The base-class view fields (send status, head view,
 * time, tips) are filled in the constructor, and the holder is stored as the root view's tag so it
 * can be reused.
 */
public class SendCouponItem  extends ChatAdapterSendItem {

    /**
     * Log tag for this item's log lines.
     */
    private static final String TAG = "ReceiveCouponItem";
    public View mConvertView;
    public Context mContext;
    public View mContentView;
    private TextView mWishTxt;
    public ImageView mContentImg;
    public ImageView mMoneyIcon;//baidu money icon
    private TextView mBaiduMoneyIcon;
    private TextView mSubContentTxt;
    private IMSyncWaitDialog mProgress;
    private TextView mLogo;
    private RelativeLayout mBottom;

    /**
     * error_code from the latest parsed grab response; it stays -1 until one arrives. showGrabWin
     * passes it to the grab window so the window can show the grab, grabbed or expired state.
     */
    private int resultCode = -1;

    /**
     * Handler message codes. AUTH_CODE opens the authorisation page and SHOW_GRAB opens the grab
     * window.
     */
    private static final int AUTH_CODE = 1;
    private static final int SHOW_GRAB = 2;
    /**
     * Message bound by the latest init. It is null before the first bind, and
     * handlerGrabRedPackage checks for that.
     */
    private RedPackMsg redPackMsg = null;
    /**
     * sender_avatar from the latest grab response, or an empty string when the field is absent.
     * showGrabWin forwards it.
     */
    private String senderAvatar = "";

    /**
     * Inflating with a null parent leaves the root's layout params unset until the adapter
     * attaches it.
     */
    @SuppressLint("InflateParams")
    public SendCouponItem(Context context, LayoutInflater inflater) {
        mContext = context;
        mConvertView = inflater.inflate(R.layout.bd_im_chating_send_coupon_item,
                null);
        mSendFailView = (ImageView) mConvertView
                .findViewById(R.id.bd_im_chating_msg_send_status);
        mSendStatusLayout = mConvertView
                .findViewById(R.id.bd_im_chating_msg_send_status_layout);
        mSendBar = (ProgressBar) mConvertView
                .findViewById(R.id.bd_im_chating_msg_send_progress);
        mHeadView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview);
        mVipView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview_vip);

        mTimeTxt = (TextView) mConvertView
                .findViewById(R.id.bd_im_chating_time_txt);

        mContentView = mConvertView
                .findViewById(R.id.bd_im_chating_msg_content_layout);
        mWishTxt = (TextView) mConvertView
                .findViewById(R.id.bd_im_chating_msg_content);

        mContentImg = (ImageView) mConvertView
                .findViewById(R.id.bd_im_chating_msg_content_img);
        mMoneyIcon = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_img);
        mBaiduMoneyIcon = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_subcontent);
        mSubContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_subtitle);

        mLogo = (TextView) mConvertView.findViewById(R.id.bd_im_red_bottom_logo);
        mBottom = (RelativeLayout) mConvertView.findViewById(R.id.bd_im_red_bottom_r);
        mTipsView = (TextView) mConvertView
                .findViewById(R.id.bd_im_chating_notice);

        // The tag lets createSendCouponItem find this holder again when the row view is recycled.
        mConvertView.setTag(this);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * Returns the holder stored in a recycled view. A null view, or a view tagged with another
     * item type, gets a freshly inflated item, so a row never takes over another type's layout.
     */
    public static SendCouponItem createSendCouponItem(Context context, LayoutInflater inflater,
                                                      ChatMsg chatMsg, View convertView) {
        SendCouponItem item;
        if ((convertView == null) || !(convertView.getTag() instanceof SendCouponItem)) {
            item = new SendCouponItem(context, inflater);
        } else {
            item = (SendCouponItem) convertView.getTag();
        }

        return item;
    }

    /**
     * Casts the message to RedPackMsg, so a message of any other type throws ClassCastException
     * here. Each bind replaces both listeners and re-applies the theme, so the row never keeps
     * handlers from the message it showed before.
     */
    @Override
    public void init(Context context, ChatMsg chatMsg) {
        mContext = context;
        redPackMsg = (RedPackMsg) chatMsg;

        String wishtext = redPackMsg.getWish();
        // An empty or null wish shows the layout's default wish.
        if (!TextUtils.isEmpty(wishtext)) {
            mWishTxt.setText(wishtext);
        } else {
            mWishTxt.setText(R.string.bd_im_red_packet_wish);
        }

        mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chat category is read at tap time, not at bind time. Categories other than
                // C2C and GROUP make the tap do nothing.
                if(ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C){
                    LogcatUtil.d("", "display redpacket detail");
                    // Uses the context passed to this bind, which the listener captures.
                    Intent intent = new Intent(context, GrabRedPacketDetailActivity.class);
                    String redPacketId = redPackMsg.getRedPacketId();
                    intent.putExtra("master_redpacket_id", redPacketId);
                    context.startActivity(intent);
                } else if(ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP){
                    handlerGrabRedPackage();
                }
            }
        });

        mContentView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the view does no further long-click
                // handling.
                LogcatUtil.d(TAG, "send on long click!!!");
                return true;
            }
        });

        onThemeChanged();
    }

    /**
     * Bound to the looper of the thread that builds the item. The network callbacks post here
     * instead of touching views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_GRAB:
                    // obj is the message captured when the request started, not whatever the row
                    // shows now.
                    showGrabWin((RedPackMsg) msg.obj);
                    break;
                case AUTH_CODE:
                    Bundle bundle = msg.getData();
                    String serviceType = bundle.getString("serviceType");
                    // The spNo value is read and not used.
                    bundle.getString("spNo");
                    String url = "https://wallet.example/auth/0/wap_auth";

                    String ru = "http://www.portal.example";
                    // Builds the query by plain concatenation, with no encoding. serviceType
                    // "1037" gives service_type=1037 followed by the same ru value twice, once as
                    // ru and once as back_url.
                    StringBuffer params = new StringBuffer();
                    params.append("service_type=");
                    params.append(serviceType);
                    params.append("&ru=");
                    params.append(ru);
                    params.append("&back_url=");
                    params.append(ru);
                    url = url + "?" + params.toString();
                    PluginHostFactory.getInstance().loadUrlWithLightBrowser(mContext, url, true);
                    break;
                default:
                    break;

            }

        }
    };

    /**
     * Starts a grab request for the bound packet and routes the answer. The progress dialog is
     * shown before the request and hidden first in both callbacks.
     */
    private void handlerGrabRedPackage() {
        if (redPackMsg == null) {
            showToast(mContext,
                    "服务器错误，接收红包消息错误！");
            return;
        }

        // Only the GROUP tap reaches this method in the code shown, so actionType ends up
        // GROUPP_GRAB there. It stays null for any category other than C2C and GROUP.
        GrabOpenRedPacketRequest.ActionType actionType = null;
        if(ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C){
            actionType = GrabOpenRedPacketRequest.ActionType.SINGLE_GRAB;
        } else if(ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP){
            actionType = GrabOpenRedPacketRequest.ActionType.GROUPP_GRAB;
        }

        String senderName = ChatInfo.displayname;
        //sender uid
        String sender_uid = PluginHostFactory.getInstance().getUserId(mContext);
        // If the host's user id is null or not numeric, parseLong throws NumberFormatException.
        // The exception is logged and the request still goes out with uid 0.
        long senderUid = 0;
        try {
            senderUid = Long.parseLong(sender_uid);
        } catch (Exception ex) {
            LogcatUtil.e(TAG, "senderUid = " + sender_uid);
        }
        String senderCuid = PluginHostFactory.getInstance().getCuid(mContext);
        String redPacketId = redPackMsg.getRedPacketId();
        // The row may be bound to another message before the answer comes, so the answer goes
        // with the message tapped.
        final RedPackMsg grabMsg = redPackMsg;
        GrabOpenRedPacketRequest grabRequest = new GrabOpenRedPacketRequest(mContext, actionType, senderName, senderUid, senderCuid, redPacketId);
        showProgress();
        grabRequest.request(new HttpBase.IResultListener() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                hideProgressBar();
                // The answer is parsed only for status codes 0 or 200. Any other code just hides
                // the dialog and shows nothing else.
                if (statusCode == 0 || statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getInt throws if error_code is missing or not a number. The catch below
                        // then shows the raw status and body as a toast.
                        resultCode = jsonObject.getInt("error_code");
                        String errorStr = jsonObject.optString("error_msg");
                        senderAvatar = jsonObject.optString("sender_avatar");
                        // Grab success, expired and no-sub-packet all open the grab window.
                        // resultCode, already stored, tells the window which of the three to show.
                        if (resultCode == RedPacketStatus.GrabSuccess.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_EXPIRED.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_NO_SUB_REDPACKET.getValue()) {
                            // show grab window: grab/grabed/expired
                            LogcatUtil.d(TAG, "*HB* sender avatar = " + senderAvatar);
                            mHandler.sendMessage(mHandler.obtainMessage(SHOW_GRAB, grabMsg));
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_UNAUTH.getValue()) {

                            // These values travel in the Bundle, and the AUTH_CODE branch of
                            // mHandler reads serviceType from it to build the authorisation query.
                            String serviceType = "1037";
                            String spno = "YOUR_SP_NO";
                            Message msg = new Message();
                            msg.what = AUTH_CODE;
                            Bundle bundle = new Bundle();
                            bundle.putString("serviceType", serviceType);
                            bundle.putString("spNo", spno);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_GRABED.getValue()) {
                            // Starts the activity from the callback with mContext, not through
                            // mHandler as the other screens do.
                            Intent intent = new Intent(mContext, GrabRedPacketDetailActivity.class);
                            String redPacketId = grabMsg.getRedPacketId();
                            intent.putExtra("master_redpacket_id", redPacketId);
                            mContext.startActivity(intent);
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_BAD_PARAM.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_BAD_SIGN.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_ACCOUNT_FROZED.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_RCS_DENY.getValue()) {
                            // Parameter, signature, frozen-account and risk-denial codes share one
                            // message.
                            showToast(mContext, mContext.getResources()
                                    .getString(R.string.bd_im_red_packet_errtype3));
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_NOT_EXIST.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_BAD_COUNT_OR_AMOUNT.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_UNPAYD.getValue()) {
                            showToast(mContext, mContext.getResources()
                                    .getString(R.string.bd_im_red_packet_errtype1));
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_INTERNAL_SERVER_ERROR.getValue()) {
                            showToast(mContext, mContext.getResources()
                                    .getString(R.string.bd_im_red_packet_errtype1));
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_UNKNOWN.getValue()) {
                            // Only the unknown code shows the server's own error_msg, which may be
                            // empty.
                            showToast(mContext, errorStr);
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_SERVER_UNAVAILABLE.getValue()) {
                            showToast(mContext, mContext.getResources()
                                    .getString(R.string.bd_im_red_packet_errtype2));
                        } else {
                            // Any code not matched above falls back to the same message as
                            // not-exist.
                            showToast(mContext, mContext.getResources()
                                    .getString(R.string.bd_im_red_packet_errtype1));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showToast(mContext, "" + statusCode + responseString);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String failedDescription) {
                // Network failure shows one fixed message, whatever the status or description.
                hideProgressBar();
                // show toast
                showToast(mContext,
                        mContext.getResources().getString(R.string.bd_im_red_packet_enetworkerr));

            }
        });
    }

    /**
     * Posts the toast to the activity's UI thread, so it can be called from network callbacks. A
     * context that is not an MAFragmentActivity throws ClassCastException, which is caught, so
     * nothing is shown.
     */
    private void showToast(final Context ctx, final String content) {
        if (ctx == null) {
            return;
        }
        try {
            Activity activity = ((MAFragmentActivity)ctx).getActivity();
            Runnable runnable = new Runnable() {
                public void run() {
                    ToastDialog toast = ToastDialog.getInstance();
                    toast.showCenterToast(ctx, content);
                }
            };
            activity.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** redPackMsg is the packet tapped, which the row may no longer show. */
    final void showGrabWin(RedPackMsg redPackMsg) {
        if (mContext ==null) {
            return;
        }
        if (redPackMsg != null) {
            String message = "*HB* name: " + redPackMsg.getSendName() 
                            + ", comment:" + redPackMsg.getWish()
                            + ", redpckid:" + redPackMsg.getRedPacketId();
            LogcatUtil.d(TAG, message);
            // The window fills the screen and is anchored on this row's root view. The row view
            // must therefore still be attached to a window for showAtLocation to work.
            GrabRedPacketWindow grabWin = new GrabRedPacketWindow(mContext,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, redPackMsg, resultCode, senderAvatar);
            grabWin.setAnimationStyle(R.anim.bd_im_anim_fade_in);
            grabWin.showAtLocation(mConvertView, Gravity.CENTER, 0, 0);
        } else {
            // Reached when the handler message carried no RedPackMsg.
            showToast(mContext, "服务器出错了，红包ID为空！");
        }
    }

    /**
     * Dialog work is posted to the UI thread because callers may be on other threads. A context
     * that is not an MAFragmentActivity is caught, and no dialog appears.
     */
    private void showProgress() {
        try {
            ((MAFragmentActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each call builds a new dialog and overwrites mProgress, so the
                            // one before is cancelled first; hideProgressBar cancels the latest.
                            if (mProgress != null) {
                                mProgress.cancel();
                            }
                            mProgress = new IMSyncWaitDialog(mContext);
                            // A cancelable dialog lets the user dismiss the wait. The request goes
                            // on regardless, and its answer is still routed.
                            mProgress.setCancelable(true);
                            mProgress
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        public void onCancel(DialogInterface dialog) {
                                            //nothing to do
                                        }
                                    });
                            mProgress.show();
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only the dialog currently in mProgress. The reference is kept, so a later
     * showProgress cancels it again before replacing it.
     */
    private void hideProgressBar() {
        try {
            ((MAFragmentActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No dialog exists yet if showProgress never ran or its UI-thread post has not
                    // executed.
                    if(mProgress == null)
                        return;
                    mProgress.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves each drawable and colour through ThemeManager for the current theme. The null
     * checks skip views the layout did not provide. One try covers every step, so an exception
     * leaves the views after the failing one with their old look.
     */
    private void onThemeChanged() {
        try {
            if (mContentView != null) {
                mContentView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.drawable.bd_im_red_top_bg2)));
            }

            if (mMoneyIcon != null) {
                mMoneyIcon.setImageDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.drawable.bd_im_red_icon_yellow)));
            }

            if (mBaiduMoneyIcon != null) {
                mBaiduMoneyIcon.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.color_999999)));
            }

            if (mBottom != null) {
                mBottom.setBackgroundDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.drawable.bd_im_red_bottom)));
            }

            if (mLogo != null) {
                mLogo.setBackgroundDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.drawable.bd_im_ricon)));
            }

            if (mWishTxt != null) {
                mWishTxt.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.bd_im_redpackage_txtcolor)));
            }

            if (mSubContentTxt != null) {
                mSubContentTxt.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.bd_im_redpackage_sub_txtcolor)));
            }

            if (mTimeTxt != null) {
                mTimeTxt.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.color_999999)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
