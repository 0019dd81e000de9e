/*
 * Renders a received red-packet message as a chat row and runs the grab flow when the row is
 * tapped. createReceiveCouponItem reuses a row through the view's tag, and init binds a message,
 * sets the click listeners and applies theme resources. A tap sends a grab request behind a
 * progress dialog, and the response's error_code chooses the outcome: a toast, the detail
 * activity, a real-name dialog or the grab window. The last two are posted through mHandler. The
 * callback stores resultCode and senderAvatar in fields that showGrabWin reads later, so init must
 * bind a message before any tap, or the tap only shows an error toast.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.baidu.sumeru.implugin.redpacket.api.ApiUtils;
import com.baidu.sumeru.implugin.redpacket.api.GrabOpenRedPacketRequest;
import com.baidu.sumeru.implugin.redpacket.api.RedPacketStatus;
import com.baidu.sumeru.implugin.ui.material.app.IMAlertDialog;
import com.baidu.sumeru.implugin.ui.material.app.IMSyncWaitDialog;
import com.baidu.sumeru.implugin.ui.material.app.ToastDialog;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ReceiveCouponItem extends ChatAdapterReceiveItem {
    private static final String TAG = "ReceiveCouponItem";
    
    private final static String ORANGE = "#f77637";
    private final static String GREEN = "#00a960";
    private final static String BLUE = "#0094e6";
    private final static String RED = "#e9463a";
    private final static String YELLOW = "#f2a512";
    private final static String PURPLE = "#7449a6";
    
    /**
     * The what codes of the messages that mHandler dispatches: AUTH_CODE opens the real-name
     * dialog and SHOW_GRAB opens the grab window.
     */
    private final static int AUTH_CODE = 1; 
    private final static int SHOW_GRAB = 2; 
    /**
     * Holds the error_code of the latest grab response for this row, starting at -1. showGrabWin
     * passes it to the grab window, so a later tap on the same row overwrites it.
     */
    private int resultCode = -1;
    
    private RedPackMsg redPackMsg = null;
    /**
     * Holds sender_avatar from the latest grab response, or the empty string when the response
     * lacks it, since optString returns "" for a missing key.
     */
    private String senderAvatar = "";
    
    private Context mContext;
    public View mConvertView;
    public View mContentView;
    
    public TextView mContentTxt;
    public TextView mSubContentTxt;
    public TextView mBaiduMoneyIcon;
    
    private ImageView mContentImg;
    private ImageView mMoneyIcon;
    
    private TextView mLogo;
    private RelativeLayout mBottom;
    
    /**
     * The progress dialog currently shown, if any. showProgress replaces it and hideProgressBar
     * cancels it without clearing the reference.
     */
    private IMSyncWaitDialog mProgress;
    
    @SuppressLint("InflateParams")
    public ReceiveCouponItem(Context context,LayoutInflater mInflater){
        this.mContext = context;
        // The row is inflated with a null parent, so the root's layout params from the XML are not
        // applied until the list attaches the view.
        mConvertView = mInflater.inflate(R.layout.bd_im_chating_receive_coupon_item,null);
        mContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_content);
        mLogo = (TextView) mConvertView.findViewById(R.id.bd_im_red_bottom_logo);
        mBottom = (RelativeLayout) mConvertView.findViewById(R.id.bd_im_red_bottom_l);
        mSubContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_subt);
        // mTimeTxt, mHeadView and mNameView are inherited fields. They are filled here so the
        // parent item can work with this row's views.
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview);
        mNameView = (TextView) mConvertView.findViewById(R.id.bd_im_user_name);
        mBaiduMoneyIcon = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_subcontent);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mContentImg = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_img);
        mMoneyIcon = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_img);
        // Tagging the view with this item lets createReceiveCouponItem find and reuse the item
        // when the list passes the view back.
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
     * Returns the item already tagged on convertView, or builds a fresh one when convertView is
     * null or carries another kind of tag. A reused item keeps its views but still needs init to
     * rebind the message.
     */
    public static ReceiveCouponItem createReceiveCouponItem(Context context,LayoutInflater mInflater, ChatMsg msg, View convertView){
        if(convertView == null || !(convertView.getTag() instanceof ReceiveCouponItem)){
            return new ReceiveCouponItem(context, mInflater);
        }
        return (ReceiveCouponItem)convertView.getTag();
    }

    @Override
    public void init(Context context, ChatMsg msg) {
        this.mContext = context;
        // The cast assumes the adapter only routes RedPackMsg messages here; any other ChatMsg
        // type throws ClassCastException.
        this.redPackMsg = (RedPackMsg)msg;
        String wishtext = redPackMsg.getWish();
        // An empty wish shows the layout's default wish.
        if(!TextUtils.isEmpty(wishtext)) {
            mContentTxt.setText(wishtext);
        } else {
            mContentTxt.setText(R.string.bd_im_red_packet_wish);
        }
        // The listener is replaced on every bind. The tap reads the redPackMsg field, so it always
        // acts on the message bound most recently.
        mContentView.setOnClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View v) {
                handlerGrabRedPackage();
            }
        });
        
        // Returning true marks the long press as handled, so it only logs and no other long-click
        // handling runs.
        mContentView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                LogcatUtil.d(TAG, "Receive on long click!!!");
                return true;
            }
        });
        
        // Theme resources are applied again on every bind, so a recycled row picks up a theme
        // change that happened since its last bind.
        onThemeChanged();
    }
    
    /**
     * @return void
     * @title 抢红包
     */
    private void handlerGrabRedPackage() {
        // Reached when the row is tapped before init has bound a message.
        if (null == redPackMsg) {
            LogcatUtil.d(TAG, "redPackMsg is null!!!");
            String strErrorTips = mContext.getResources()
                    .getString(R.string.bd_im_red_packet_errtype2);
            showToast(strErrorTips);
            
            return;
        }
        String name = redPackMsg.getSendName();
        String logo = redPackMsg.getBusiLogo();
        String comment = redPackMsg.getWish();
        String log = "*HB* name: " + name + ", logo:"
                + logo + ", comment:" + comment + ", redpckid:"
                + redPackMsg.getRedPacketId();
        LogcatUtil.d(TAG, log);
        
        // Only C2C and GROUP map to an action type. For any other chat category, type stays null
        // and is passed to the request as is.
        GrabOpenRedPacketRequest.ActionType type = null;
        if (ChatInfo.mChatCategory ==  ChatInfo.ChatCategory.C2C) {
            type = GrabOpenRedPacketRequest.ActionType.SINGLE_GRAB;
        } else if (ChatInfo.mChatCategory ==  ChatInfo.ChatCategory.GROUP){
            type = GrabOpenRedPacketRequest.ActionType.GROUPP_GRAB;
        }
        // The user id arrives as a string. When it cannot be parsed, for example "abc" or null,
        // the exception is only logged and senderUid stays 0.
        long senderUid = 0;
        String senderUidStr = PluginHostFactory.getInstance().getUserId(mContext);
        try {
            senderUid = Long.parseLong(senderUidStr);
        } catch (Exception e) {
            LogcatUtil.e(TAG, "*HB* senderUid = " + senderUidStr);
        }
        // The row may be bound to another message before the answer comes, so the answer goes
        // with the message tapped.
        final RedPackMsg grabMsg = redPackMsg;
        GrabOpenRedPacketRequest requester = new GrabOpenRedPacketRequest(
                mContext, type, ChatInfo.displayname,senderUid, PluginHostFactory.getInstance().getCuid(mContext)
                , redPackMsg.getRedPacketId());
        // The progress dialog is shown before the request starts. Both the success and the failure
        // callback hide it first.
        showProgress();
        requester.request(new HttpBase.IResultListener() {
            
            @Override
            public void onSuccess(int statusCode, String responseString) {
                hideProgressBar();
                // Only status 0 and 200 parse the body. Any other status reaches default, which
                // hides the progress dialog and does nothing else, so no toast appears.
                switch (statusCode) {
                case 0:
                case 200:
                    try {
                        JSONObject grabJson = new JSONObject(responseString);
                        // getInt throws when error_code is missing or not numeric. The catch below
                        // then turns this into a toast.
                        resultCode = grabJson.getInt("error_code");
                        String errMsg = grabJson.optString("error_msg");
                        senderAvatar = grabJson.optString("sender_avatar");

                        // GrabSuccess, E_REDPACKET_EXPIRED and E_REDPACKET_NO_SUB_REDPACKET have
                        // empty branches, so they leave the chain and reach the SHOW_GRAB post
                        // below. Every other branch returns before that post.
                        if (resultCode == RedPacketStatus.GrabSuccess.getValue()) {
                            
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_EXPIRED.getValue()) {
                            
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_NO_SUB_REDPACKET.getValue()) {

                        } else if (resultCode == RedPacketStatus.E_REDPACKET_UNAUTH.getValue()) {
                            // service_type defaults to 0 when absent. It travels in the message's
                            // Bundle under "serviceType", and showAuthDialog reads it back under
                            // that key.
                            int serviceType = grabJson.optInt("service_type");
                            Message authMsg = new Message();
                            authMsg.what = AUTH_CODE;
                            Bundle bundle = new Bundle();
                            bundle.putInt("serviceType", serviceType);
                            authMsg.setData(bundle);
                            
                            // The dialog is built through mHandler rather than here, so it is
                            // created on the handler's thread and not on the thread that delivers
                            // this callback.
                            mHandler.sendMessage(authMsg);
                            return;
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_GRABED.getValue()) {
                        	// When the packet was already grabbed, the detail screen opens
                        	// directly, keyed by the tapped message's id under
                        	// master_redpacket_id.
                        	Intent intent = new Intent(mContext,GrabRedPacketDetailActivity.class);
                        	String redPacketId = grabMsg.getRedPacketId();
                        	intent.putExtra("master_redpacket_id", redPacketId);
                        	mContext.startActivity(intent);
                        	return;
                        	
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_BAD_PARAM.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_BAD_SIGN.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_ACCOUNT_FROZED.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_RCS_DENY.getValue()) {
                            // Bad parameters, bad signature, a frozen account and a risk-control
                            // denial all share the errtype3 message.
                            String errorTips = mContext.getResources()
                                    .getString(R.string.bd_im_red_packet_errtype3);
                            showToast(errorTips);
                            
                            return;
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_NOT_EXIST.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_BAD_COUNT_OR_AMOUNT.getValue()
                                || resultCode == RedPacketStatus.E_REDPACKET_UNPAYD.getValue()) {
                            String errorTips = mContext.getResources()
                                    .getString(R.string.bd_im_red_packet_errtype1);
                            showToast(errorTips);
                            
                            return;
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_INTERNAL_SERVER_ERROR.getValue()) {
                            String errorTips = mContext.getResources()
                                    .getString(R.string.bd_im_red_packet_errtype1);
                            showToast(errorTips);
                            
                            return;
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_UNKNOWN.getValue()) {
                            // For E_REDPACKET_UNKNOWN, the server's own error_msg is shown, which
                            // is the empty string when the response has none.
                            showToast(errMsg);
                            return;
                        } else if (resultCode == RedPacketStatus.E_REDPACKET_SERVER_UNAVAILABLE.getValue()) {
                            String errorTips = mContext.getResources()
                                    .getString(R.string.bd_im_red_packet_errtype2);
                            showToast(errorTips);
                            
                            return;
                        } else {
                            // Any code not listed above gets the same errtype2 message as
                            // E_REDPACKET_SERVER_UNAVAILABLE.
                            String errorTips = mContext.getResources()
                                    .getString(R.string.bd_im_red_packet_errtype2);
                            showToast(errorTips);
                            
                            return;
                        }
                        LogcatUtil.d(TAG, "*HB* sender avatar = " + senderAvatar);
                        // The tapped message rides in msg.obj, so showGrabWin gets the packet that
                        // was tapped even if the row has since been rebound.
                        mHandler.sendMessage(mHandler.obtainMessage(SHOW_GRAB, grabMsg));
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures show the raw status and body joined together. For
                        // example, status 200 with body "abc" shows "200abc".
                        showToast(statusCode + responseString);
                    }
                    break;
                    
                default:
                    break;
                }
            }
            
            @Override
            public void onFailure(int statusCode, String responseString) {
                // Any transport failure shows the generic network error, whatever the status code.
                hideProgressBar();
                String errorTips = mContext.getResources()
                        .getString(R.string.bd_im_red_packet_enetworkerr);
                showToast(errorTips);
            }
        });
    }
    
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
            case AUTH_CODE:
                showAuthDialog(msg);
                break;
            case SHOW_GRAB:
                showGrabWin((RedPackMsg) msg.obj);
                break;
            }
        }
    };
    
    /**
     * @return void
     * @title 实名认证弹框
     */
    final void showAuthDialog(Message msg) {
        // Builds the real-name dialog from string resources. Its first click listener only closes
        // the dialog. Its second closes the dialog and then opens the verification page inside the
        // host app through PluginHostFactory.
        final Bundle bundle = msg.getData();
        Resources res = mContext.getResources();
        String title = res.getString(R.string.bd_im_red_packetgrab_auth);
        String content = res
                .getString(R.string.bd_im_red_packetgrab_authtip);
        String sure = res
                .getString(R.string.bd_im_red_packetgrab_autok);
        String cancel = res
                .getString(R.string.bd_im_red_packetgrab_autcancel);
        final IMAlertDialog dialog = new IMAlertDialog(mContext,title, content
                , sure, cancel);
        dialog.show();
        dialog.dialogEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dilogCancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dilogCancel();
                
                // The service type comes back out of the Bundle that the grab callback stored
                // under "serviceType".
                int serviceType = bundle.getInt("serviceType");
                String ru = "boxapp://redirect.example";
                // The return address is URL-encoded so it can sit inside the query string. If
                // encoding throws, ru keeps the unencoded value.
                try {
                    ru =  URLEncoder
                            .encode("boxapp://redirect.example", "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Builds the query appended to the verification URL. For example, serviceType 3
                // gives "?service_type=3&ru=" followed by the encoded address.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("?service_type=");
                stringBuffer.append(serviceType);
                stringBuffer.append("&ru=");
                stringBuffer.append(ru);
                
                String authURL = ApiUtils.BAIFUBAO_AUTH_URL + stringBuffer.toString();
                String searchboxUrl = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;component=com.baidu.searchbox/.lightbrowser.LightBrowserActivity;S.bdsb_light_start_url="
                        + authURL
                        + ";B.bdsb_append_param=true;S.showtitlebar=1;S.showtoolbar=0;S.extra_actionbar_color_str=%23cb2c34;S.extra_actionbar_back_btn_style=light;B.create_menu_key=0;end\",\"min_v\":\"16789248\"}";
                // In night mode, the intent string is swapped for one with a different action-bar
                // color, and the back-button style parameter is left out.
                if (ThemeManager.getThemeMode() == ThemeManager.ThemeMode.NIGHT) {
                    searchboxUrl = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;component=com.baidu.searchbox/.lightbrowser.LightBrowserActivity;S.bdsb_light_start_url="
                            + authURL
                            + ";B.bdsb_append_param=true;S.showtitlebar=1;S.showtoolbar=0;S.extra_actionbar_color_str=%23191919;B.create_menu_key=0;end\",\"min_v\":\"16789248\"}";
                }
                
                LogcatUtil.d(TAG, "*HB* auth real name url=" + authURL);
                LogcatUtil.d(TAG, searchboxUrl);
                // The JSON wraps an intent URI that names the host's light-browser component and
                // carries the auth URL as its start URL.
                PluginHostFactory.getInstance().loadUrlUseSearchBox(mContext, searchboxUrl);
            }
        });
    }
    
    /**
     * @return void
     * @title 弹出Toast
     */
    private void showToast(final String content) {
        // With no context there is nowhere to show a toast, so the message is dropped.
        if (null == mContext) {
            return;
        }
        
        try {
            // The context must be an MAFragmentActivity. If it is not, the cast throws, the
            // exception is printed and no toast appears.
            Activity activity = ((MAFragmentActivity) mContext).getActivity();
            Runnable runnable = new Runnable() {
            
                @Override
                public void run() {
                    ToastDialog.getInstance().showCenterToast(mContext, content);
                }
            };
            // The toast is posted to the UI thread because callers include the network callbacks.
            activity.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * @return void
     * @title 弹出抢红包窗口
     * @param redPackMsg the packet tapped, which the row may no longer show
     */
    final void showGrabWin(RedPackMsg redPackMsg) {
        // A null packet gets the errtype1 toast instead of a window.
        if (null == redPackMsg) {
            String strErrorTips = mContext.getResources()
                    .getString(R.string.bd_im_red_packet_errtype1);
            showToast(strErrorTips);
            
            return;
        }
        
        String name = redPackMsg.getSendName();
        String comment = redPackMsg.getWish();
        String log = "*HB* name: " + name + ", comment:"
                + comment + ", redpckid:"
                + redPackMsg.getRedPacketId();
        LogcatUtil.d(TAG, log);
        
        // The window fills the screen and receives the packet together with the resultCode and
        // senderAvatar stored by the latest grab response.
        GrabRedPacketWindow grabRedPacketWindow = new GrabRedPacketWindow(
                mContext, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, redPackMsg, resultCode, senderAvatar);
        grabRedPacketWindow.setAnimationStyle(R.anim.bd_im_anim_fade_in);
        
        // The window is shown centered over this row only when it is not already showing.
        if(grabRedPacketWindow.isShowing()){
            
        } else {
            grabRedPacketWindow.showAtLocation(mConvertView, Gravity.CENTER, 0, 0);
        }
    }
    
    /**
     * Runs on the activity's UI thread. A context that is not an MAFragmentActivity fails the
     * cast, so only a stack trace is printed and no dialog appears.
     */
    private void showProgress() {
        try {
            ((MAFragmentActivity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    // A new dialog is created on every call and replaces the previous one, which
                    // is cancelled first. The back key may cancel it, and the cancel listener does
                    // nothing.
                    if (null != mProgress) {
                        mProgress.cancel();
                    }
                    mProgress = new IMSyncWaitDialog(mContext);
                    // setCancelable(true) lets the back key close the dialog.
                    mProgress.setCancelable(true);
                    mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                    mProgress.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Cancels on the UI thread, and does nothing if showProgress never created a dialog.
     */
    private void hideProgressBar() {
        try {
            ((MAFragmentActivity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    if (null == mProgress) {
                        return;
                    }
                    mProgress.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves each resource through ThemeManager.getCurrentThemeRes for the current theme, then
     * applies it to the matching view. Views that are null are skipped.
     */
    private void onThemeChanged() {
        // A single try wraps every view, so the first exception leaves all later views with their
        // previous theme.
        try {
            if (null != mContentView) {
                mContentView.setBackgroundDrawable(ContextCompat
                        .getDrawable(mContext, ThemeManager.getCurrentThemeRes(
                                mContext, R.drawable.bd_im_red_top_bg2)));
            }
            if (null != mMoneyIcon) {
                mMoneyIcon.setImageDrawable(ContextCompat
                        .getDrawable(mContext, ThemeManager.getCurrentThemeRes(
                                mContext, R.drawable.bd_im_red_icon_yellow)));
            }
            if (null != mBaiduMoneyIcon) {
                mBaiduMoneyIcon.setTextColor(ContextCompat
                        .getColor(mContext, ThemeManager.getCurrentThemeRes(
                                mContext, R.color.color_999999)));
            }
            if (null != mBottom) {
                mBottom.setBackgroundDrawable(ContextCompat
                        .getDrawable(mContext, ThemeManager.getCurrentThemeRes(
                                mContext, R.drawable.bd_im_red_bottom)));
            }
            if (null != mLogo) {
                mLogo.setBackgroundDrawable(ContextCompat
                        .getDrawable(mContext, ThemeManager.getCurrentThemeRes(
                                mContext, R.drawable.bd_im_ricon)));
            }
            if (null != mContentTxt) {
                mContentTxt.setTextColor(ContextCompat
                        .getColor(mContext, ThemeManager.getCurrentThemeRes(
                                mContext, R.color.bd_im_redpackage_txtcolor)));
            }
            if (null != mSubContentTxt) {
                mSubContentTxt.setTextColor(ContextCompat
                        .getColor(mContext, ThemeManager.getCurrentThemeRes(
                                mContext, R.color.bd_im_redpackage_sub_txtcolor)));
            }
            // mTimeTxt is inherited and is set in the constructor, so it shares this row's theme
            // with the other views.
            if (null != mTimeTxt) {
                mTimeTxt.setTextColor(ContextCompat
                        .getColor(mContext, ThemeManager.getCurrentThemeRes(
                                mContext, R.color.color_999999)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
