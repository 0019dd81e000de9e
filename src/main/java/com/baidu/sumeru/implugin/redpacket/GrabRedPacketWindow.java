/*
 * Shows a popup for opening a chat red packet, fills it from the red packet message and the status
 * code given by the caller, and sends the open request when the user taps the open button. The
 * constructor inflates the layout, copies the message fields, and then runs initView (which calls
 * initAnim) and initUI in that order. Tapping open starts the button and logo animations and the
 * network request together; the request's result stops the bouncing logo. It then opens the detail
 * screen, redraws the card in place, shows a toast, or dismisses the popup. Every dismissal goes
 * through selfFinish, which posts the dismiss to the UI thread.
 */
package com.baidu.sumeru.implugin.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.RedPackMsg;
import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.redpacket.api.GrabOpenRedPacketRequest;
import com.baidu.sumeru.implugin.redpacket.api.RedPacketStatus;
import com.baidu.sumeru.implugin.ui.material.app.ToastDialog;
import com.baidu.sumeru.implugin.ui.material.util.AnimationUtil;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * <p>Description: 领取红包</p>
 */
public class GrabRedPacketWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Log tag; messages from this class also carry a "*HB*" marker so they can be filtered
     * together.
     */
    private final static String TAG = "GrabRedPacketWindow";

    private View mContentView;
    private Context mContext;

    /**
     * Id of the red packet sent in the open request; stays empty when no message was given.
     */
    private String mRedPacketId = "";
    private RedPackMsg redPackMsg = null;
    /**
     * Status code given to the constructor; initUI compares it with RedPacketStatus values to
     * choose the open state or a failure text, and -1 matches none of the cases handled there.
     */
    private int errCode = -1;
    /**
     * Image URI for the sender's avatar, handed unchanged to ImageLoader in initUI.
     */
    private String senderAvatar = "";
    /**
     * Uid of the sender; the details link is shown only when it equals the current user's id,
     * except for the cases that show it to everyone.
     */
    private String senderUid = "";

    private RelativeLayout rlViewContainer, rlAnimContainer;
    private FrameLayout flRedPacktRoot, flRedPacktRootContainer;
    private LinearLayout llRedPcktContainer, tvDetail;
    private Button btnClose;
    private TextView btnOpen;
    private TextView tvTxt;
    private ImageView imgSenderIcon;
    private TextView tvSenderName;
    private TextView tvRedPcktType;
    private TextView tvRedPcktComment;

    private TextView cover;
    private LinearLayout llGrabContainter;
    private FrameLayout grabRoot;
    private TextView tvLogo, tvLogoBg, fakebg;
    /**
     * Press-down and press-up animations are loaded in initAnim, but only the other animations are
     * started in this class.
     */
    private Animation animBtnPressDown;
    private Animation animBtnPressUp;
    private Animation rootScaleAnim;
    private Animation logoTransAnim;
    private Animation fakeLogoTransAnim;
    private Animation upDownLogoTransAnim;
    /**
     * Horizontal distances in pixels for the logo slide and the background slide, worked out in
     * initAnim from layout widths.
     */
    private int logoMoveLen;
    private int fakeLogoMoveLen;

    /**
     * The popup is focusable and outside-touchable, so tapping outside it or pressing back can
     * close it as well as the close button.
     */
    public GrabRedPacketWindow(Context context, int width, int height,
            RedPackMsg redpackMsg, int errcode, String avatar) {
        super(width, height);
        mContext = context;
        mContentView = LayoutInflater.from(mContext).inflate(
                R.layout.bd_im_red_packet_grab, null);
        setContentView(mContentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // update() applies the focus and touch flags set above to the window.
        update();
        // The color comes from a resource and is drawn behind the whole content view, which fills
        // the popup size given by the caller.
        int backgroundColor = ContextCompat.getColor(mContext, R.color.bd_im_redpckt_grab_trsp);
        ColorDrawable dw = new ColorDrawable(backgroundColor);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // The avatar and error code are copied only when the message exists, so with a null
        // message errCode keeps -1 and initUI takes its early-exit path.
        redPackMsg = redpackMsg;
        if (redPackMsg != null) {
            mRedPacketId = redPackMsg.getRedPacketId();
            errCode = errcode;
            senderAvatar = avatar;
            senderUid = redPackMsg.getSenderUid();
        }
        else {
            LogcatUtil.e(TAG, "*HB* redPackMsg is null!");
            // A null message still goes on to build the views. The dismiss is posted, so it runs
            // later, and initUI then shows the error toast and posts a second dismiss.
            selfFinish();
        }
        initView();
        initUI();
    }

    /**
     * Looks up every view and attaches click listeners. It must run before initAnim and initUI
     * because both use these fields.
     */
    private void initView() {
        rlViewContainer = (RelativeLayout) mContentView.findViewById(R.id.bd_im_redpckt_grab_container);
        rlAnimContainer = (RelativeLayout) mContentView.findViewById(R.id.bd_im_grab_animroot);
        flRedPacktRoot = (FrameLayout) mContentView.findViewById(R.id.bd_im_redpckt_grab_root);
        flRedPacktRootContainer = (FrameLayout) mContentView.findViewById(R.id.bd_im_redpckt_grab_subcontainer);
        llRedPcktContainer = (LinearLayout) mContentView.findViewById(R.id.bd_im_redpckt_grab_background);
        btnClose = (Button) mContentView.findViewById(R.id.bd_im_redpckt_grab_close);
        btnOpen = (TextView) mContentView.findViewById(R.id.bd_im_redpckt_tv_grab);
        tvDetail = (LinearLayout) mContentView.findViewById(R.id.bd_im_redpckt_tv_grabshow);
        imgSenderIcon = (ImageView) mContentView.findViewById(R.id.bd_im_redpckt_grab_icon);
        tvSenderName = (TextView) mContentView.findViewById(R.id.bd_im_redpckt_tv_name);
        tvRedPcktType = (TextView) mContentView.findViewById(R.id.bd_im_redpckt_tv_grabtip);
        tvRedPcktComment = (TextView) mContentView.findViewById(R.id.bd_im_redpckt_tv_grabcomment);
        cover = (TextView) mContentView.findViewById(R.id.bd_im_redpckt_grab_cover);

        // The outer container is clickable so that a tap on the dimmed area around the card closes
        // the popup via onClick.
        rlViewContainer.setOnClickListener(this);
        btnOpen.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        tvDetail.setOnClickListener(this);

        grabRoot = (FrameLayout) mContentView.findViewById(R.id.grab_root);
        llGrabContainter = (LinearLayout) mContentView.findViewById(R.id.bd_im_redpckt_tv_grablogo);
        btnOpen = (TextView) mContentView.findViewById(R.id.bd_im_redpckt_tv_grab);
        tvLogo = (TextView) mContentView.findViewById(R.id.baidulogo);
        tvLogoBg = (TextView) mContentView.findViewById(R.id.logobg);
        fakebg = (TextView) mContentView.findViewById(R.id.fakebg);
        tvTxt = (TextView) mContentView.findViewById(R.id.bd_im_grab_txttip);

        // btnOpen is looked up again from the same id, so the listener is set again on the same
        // view.
        btnOpen.setOnClickListener(this);

        // In night mode a cover view is shown over the card to darken it. In any other mode it is
        // hidden.
        if (ThemeManager.getThemeMode() == ThemeManager.ThemeMode.NIGHT) {
            cover.setVisibility(View.VISIBLE);
        }
        else {
            cover.setVisibility(View.GONE);
        }

        initAnim();
    }

    /**
     * Builds the animations for the open tap and starts the entrance animation of the card.
     */
    private void initAnim() {
        // The casts require btnOpen to sit in a FrameLayout, tvLogoBg in a RelativeLayout and
        // tvLogo in a LinearLayout in the layout file.
        FrameLayout.LayoutParams btnParams = (FrameLayout.LayoutParams) btnOpen.getLayoutParams();
        RelativeLayout.LayoutParams logoBgParams = (RelativeLayout.LayoutParams) tvLogoBg.getLayoutParams();
        LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) tvLogo.getLayoutParams();

        // The widths come from layout params, so the numbers only make sense when the layout gives
        // these views fixed pixel widths. Example: button 200 and logo 40 give 200/2 + 40 = 140; a
        // logo background of 60 gives 200/2 - 60/2 = 70.
        logoMoveLen = btnParams.width / 2 + logoParams.width;
        fakeLogoMoveLen = btnParams.width / 2 - logoBgParams.width / 2;

        animBtnPressDown = AnimationUtil.loadAnimation(mContext, R.anim.bd_im_anim_redpckt_grab_pressdown);
        animBtnPressUp = AnimationUtil.loadAnimation(mContext, R.anim.bd_im_anim_redpckt_grab_pressup);

        rootScaleAnim = AnimationUtil.loadAnimation(mContext, R.anim.bd_im_anim_redpckt_grab_root);
        rootScaleAnim.setFillAfter(true);

        // Slides the logo group right by logoMoveLen over 420 ms, starting from the logo's left
        // offset. The Y values are both 1, so there is no vertical movement, and fill-after keeps
        // it at the end position.
        logoTransAnim = new TranslateAnimation(tvLogo.getLeft(), tvLogo.getLeft() + logoMoveLen, 1, 1);
        logoTransAnim.setDuration(420);
        logoTransAnim.setFillAfter(true);

        // Slides the fake background left by fakeLogoMoveLen over 180 ms, starting from the logo
        // background's left offset, and keeps it there.
        fakeLogoTransAnim = new TranslateAnimation(tvLogoBg.getLeft(), tvLogoBg.getLeft() - fakeLogoMoveLen, 1, 1);
        fakeLogoTransAnim.setDuration(180);
        fakeLogoTransAnim.setFillAfter(true);

        // Moves the logo background up 90 pixels and back in 350 ms legs, repeating without end.
        // It runs until stopAnim clears it.
        upDownLogoTransAnim = new TranslateAnimation(0, 0, 0, -90);
        upDownLogoTransAnim.setDuration(350);
        upDownLogoTransAnim.setRepeatMode(Animation.REVERSE);
        upDownLogoTransAnim.setRepeatCount(Animation.INFINITE);
        // The show animation is posted to both the sub-container and the root so that each starts
        // on the UI thread once the views are attached. Each gets its own Animation instance from
        // the same resource.
        flRedPacktRootContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtil.loadAnimation(mContext, R.anim.bd_im_anim_redpckt_show);
                flRedPacktRootContainer.startAnimation(anim);
            }
        }, 0);
        flRedPacktRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtil.loadAnimation(mContext, R.anim.bd_im_anim_redpckt_show);
                flRedPacktRoot.startAnimation(anim);
            }
        }, 0);
    }

    /**
     * Fills the card from the message and the given status and chooses which parts are visible. A
     * null message or the get-value error shows that status's description as a toast and
     * dismisses, with no further setup.
     */
    private void initUI() {
        if (redPackMsg == null
                || errCode == RedPacketStatus.E_GET_VALUE_ERR.getValue()) {
            showToast(RedPacketStatus.E_GET_VALUE_ERR.getDesc());
            selfFinish();
            return;
        }

        // Loads the avatar asynchronously with the plugin's shared image options. An empty URI is
        // passed through as is.
        ImageLoader.getInstance().displayImage(senderAvatar, imgSenderIcon,
                IMPluginApplication.getImageOptions4My());
        LogcatUtil.d(TAG, "*HB* grabui sender icon = " + senderAvatar);

        // An empty sender name leaves the layout's default text and only logs an error.
        String name = redPackMsg.getSendName();
        if (!TextUtils.isEmpty(name)) {
            tvSenderName.setText(name);
        }
        else {
            LogcatUtil.e(TAG, "*HB* grabact name is null!!!!");
        }

        // The type tip depends on the global chat category. For a category other than C2C or GROUP
        // the view is visible but keeps its layout text.
        tvRedPcktType.setVisibility(View.VISIBLE);
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
            tvRedPcktType.setText(mContext.getResources().getString(
                    R.string.bd_im_red_packetgrab_tip));
        }
        else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
            tvRedPcktType.setText(mContext.getResources().getString(
                    R.string.bd_im_red_packetgrab_tipgrop));
        }

        // GrabSuccess as the incoming status means the packet can still be opened. The open/grab
        // area is shown, with the C2C label "拆红包" or the group label "抢红包", and the sender's wish
        // as the comment.
        if (errCode == RedPacketStatus.GrabSuccess.getValue()) {
            if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
                tvTxt.setText("拆红包");
            }
            else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                tvTxt.setText("抢红包");
            }

            //发包人为自己才能查看详情
            if (TextUtils.isEmpty(senderUid)) {
                tvDetail.setVisibility(View.INVISIBLE);
            }
            else if (senderUid.equals(PluginHostFactory.getInstance().getUserId(
                    mContext))) {
                tvDetail.setVisibility(View.VISIBLE);
            }
            else {
                tvDetail.setVisibility(View.INVISIBLE);
            }

            rlAnimContainer.setVisibility(View.VISIBLE);
            String comment = redPackMsg.getWish();
            if (!TextUtils.isEmpty(comment)) {
                tvRedPcktComment.setText(redPackMsg.getWish());
            }
            else {
                LogcatUtil.e(TAG, "*HB* grabact getWish is null!!!!");
            }
        }
        else {
            // Any other status hides the open area, so the card shows only a text and possibly the
            // details link.
            rlAnimContainer.setVisibility(View.INVISIBLE);

            if (TextUtils.isEmpty(senderUid)) {
                tvDetail.setVisibility(View.INVISIBLE);
            }
            else if (senderUid.equals(PluginHostFactory.getInstance().getUserId(
                    mContext))) {
                tvDetail.setVisibility(View.VISIBLE);
            }
            else {
                tvDetail.setVisibility(View.INVISIBLE);
            }

            if (errCode == RedPacketStatus.E_REDPACKET_EXPIRED.getValue()) {
                tvRedPcktComment.setText(mContext.getResources().getString(
                        R.string.bd_im_red_packetgrab_timeouttip));
            }
            else if (errCode == RedPacketStatus.E_REDPACKET_NO_SUB_REDPACKET.getValue()) {
                tvRedPcktComment.setText(mContext.getResources().getString(
                        R.string.bd_im_red_packetgrab_failed));
                tvDetail.setVisibility(View.VISIBLE);
            }
            else {
                LogcatUtil.e(TAG, "*HB* grabact unknow errcode=" + errCode);
            }
        }
    }

    /**
     * Shows a centered toast on the activity's UI thread. The context must be an
     * MAFragmentActivity; any other context, or a failure in getActivity, throws inside the try,
     * so nothing is shown and only the stack trace is printed.
     */
    private void showToast(final String content) {
        if (mContext == null) {
            return;
        }

        try {
            Activity activity = ((MAFragmentActivity) mContext).getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastDialog.getInstance().showCenterToast(mContext, content);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the popup on the UI thread, posted so that a call made while the window is being
     * built runs after the caller has shown it.
     */
    private void selfFinish() {
        if (mContext == null) {
            return;
        }
        try {
            Activity activity = ((MAFragmentActivity) mContext).getActivity();
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (((MAFragmentActivity) mContext).isFinishing()) {
                        return;
                    }
                    if (!isShowing()) {
                        return;
                    }

                    dismiss();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the taps of the four views registered in initView by view id. Any other id falls
     * through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
        case R.id.bd_im_redpckt_tv_grab:
            // The animation is started before the request is sent, so it plays while the request
            // is in progress. The request's result or failure is what stops the bounce.
            startGrabAnim();
            handleGrab();
            break;

        case R.id.bd_im_redpckt_grab_container:
            selfFinish();
            break;

        case R.id.bd_im_redpckt_grab_close:
            selfFinish();
            break;

        // Opens the detail screen for this packet with the id under the "master_redpacket_id"
        // extra, which is the same key the success path uses, and then closes the popup.
        case R.id.bd_im_redpckt_tv_grabshow:
            Intent intent = new Intent(mContext,
                    GrabRedPacketDetailActivity.class);
            String redpackageId = redPackMsg
                    .getRedPacketId();
            intent.putExtra("master_redpacket_id", redpackageId);
            mContext.startActivity(intent);

            selfFinish();
            break;
        }
    }

    /**
     * 处理抢红包的一切
     */
    private void handleGrab() {
        // 开红包的操作类型: 单聊开包 / 多人开包
        GrabOpenRedPacketRequest.ActionType actionType = null;
        // Single chats map to SINGLE_OPEN and group chats to GROUP_OPEN. For any other category
        // the type stays null and is passed on as is.
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
            actionType = GrabOpenRedPacketRequest.ActionType.SINGLE_OPEN;
        }
        else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
            actionType = GrabOpenRedPacketRequest.ActionType.GROUP_OPEN;
        }

        //当前用户的uid
        String userId = PluginHostFactory.getInstance().getUserId(
                mContext);
        // The host user id must be a decimal long. If it cannot be parsed, a fixed fallback uid is
        // used and the raw id is logged.
        long realUid = 0;
        try {
            realUid = Long.parseLong(userId);
        }
        catch (Exception e) {
            realUid = 1234567;
            LogcatUtil.e(TAG, "*HB* senderUid = " + userId);
        }

        // The log line reads actionType.getValue(), so it is guarded against the null type. The
        // request below is sent either way.
        if (actionType != null) {
            LogcatUtil.d(TAG, "*HB* grabRequest actionType=" + actionType.getValue()
                    + ",name=" + ChatInfo.displayname + ", realUid=" + realUid + ", redpackageId=" + mRedPacketId);
        }
        openRedPackage(actionType, ChatInfo.displayname, realUid, mRedPacketId);
    }

    /**
     * Plays the open animation: the button scales, the logo group slides right, and the fake
     * background slides left. When the scale ends, the button and logo are hidden and the logo
     * background starts bouncing.
     */
    private void startGrabAnim() {
        //------------scale root
        btnOpen.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The AnimationSet shares its interpolator with its children, so rootScaleAnim
                // runs with the set's interpolator rather than its own.
                AnimationSet animSet = new AnimationSet(true);
                animSet.addAnimation(rootScaleAnim);
                btnOpen.startAnimation(animSet);
                animSet.startNow();
                //-------------move logo
                llGrabContainter.startAnimation(logoTransAnim);
                // The listener is attached right after the start, within the same posted task and
                // before any frame draws, so its onAnimationEnd still fires for this run.
                rootScaleAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // clearAnimation drops the fill-after end state before the views are set
                        // to GONE. tvLogoBg is made visible first so the bounce has a visible
                        // target.
                        tvLogoBg.setVisibility(View.VISIBLE);
                        llGrabContainter.clearAnimation();
                        llGrabContainter.setVisibility(View.GONE);
                        btnOpen.clearAnimation();
                        btnOpen.setVisibility(View.GONE);
                        tvLogo.setVisibility(View.GONE);
                        //---------up down
                        tvLogoBg.startAnimation(upDownLogoTransAnim);
                    }
                });
            }
        }, 0);

        fakebg.postDelayed(new Runnable() {
            @Override
            public void run() {
                fakebg.startAnimation(fakeLogoTransAnim);
            }
        }, 0);
    }

    /**
     * Sends the open request with the current user's CUID from the host and handles the reply. A
     * success is parsed as JSON with an int "error_code" and an optional "error_msg".
     */
    private void openRedPackage(final GrabOpenRedPacketRequest.ActionType openAction, String name, long realUid,
            final String redpackageId) {
        GrabOpenRedPacketRequest openRequest = new GrabOpenRedPacketRequest(
                mContext, openAction, name, realUid, PluginHostFactory
                        .getInstance().getCuid(mContext), redpackageId);
        openRequest.request(new HttpBase.IResultListener() {

            @Override
            public void onSuccess(int httpCode, String resultContent) {
                // Only HTTP 200 or 0 counts as a reply. Any other code is handled as a failure.
                if (httpCode != 200 && httpCode != 0) {
                    onFailure(httpCode, resultContent);
                    return;
                }

                // The bounce is stopped as soon as a usable HTTP code arrives, before the body is
                // checked. The empty-body path calls onFailure, which stops it again, and that
                // second call is harmless.
                stopAnim();

                if (TextUtils.isEmpty(resultContent)) {
                    onFailure(httpCode, resultContent);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(resultContent);
                    // getInt throws when "error_code" is missing or not numeric, and so does the
                    // JSON constructor on invalid text. Both go to the catch, which toasts the
                    // HTTP code joined with the body (for example "200abc") and dismisses.
                    int errCode = jsonObject.getInt("error_code");
                    String errMsg = jsonObject.optString("error_msg");
                    if (errCode == RedPacketStatus.GrabSuccess.getValue()) {
                        // On a successful open, the sound plays, the detail screen opens for the
                        // same packet, and the popup closes.
                        showSuccessVoice();
                        Intent intent = new Intent(mContext,
                                GrabRedPacketDetailActivity.class);
                        intent.putExtra("master_redpacket_id",
                                redpackageId);
                        mContext.startActivity(intent);

                        selfFinish();
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_NO_SUB_REDPACKET.getValue()
                            || errCode == RedPacketStatus.E_REDPACKET_NOT_EXIST.getValue()) {
                        try {
                            ((MAFragmentActivity) mContext)
                                    .runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rlAnimContainer.setVisibility(View.INVISIBLE);
                                            tvRedPcktComment.setText(mContext
                                                    .getResources().getString(
                                                            R.string.bd_im_red_packetgrab_failed));
                                            tvDetail.setVisibility(View.VISIBLE);
                                        }

                                    });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_EXPIRED.getValue()) {
                        try {
                            ((MAFragmentActivity) mContext)
                                    .runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rlAnimContainer.setVisibility(View.INVISIBLE);
                                            if (TextUtils.isEmpty(senderUid)) {
                                                tvDetail.setVisibility(View.INVISIBLE);
                                            }
                                            else if (senderUid.equals(PluginHostFactory
                                                    .getInstance().getUserId(mContext))) {
                                                tvDetail.setVisibility(View.VISIBLE);
                                            }
                                            else {
                                                tvDetail.setVisibility(View.INVISIBLE);
                                            }
                                            tvRedPcktComment.setText(mContext
                                                    .getResources().getString(
                                                            R.string.bd_im_red_packetgrab_timeouttip));
                                        }
                                    });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_BAD_PARAM.getValue()) {
                        showToast(mContext
                                .getResources().getString(
                                        R.string.bd_im_red_packet_errtype3));
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_BAD_SIGN.getValue()) {
                        showToast(mContext
                                .getResources().getString(
                                        R.string.bd_im_red_packet_errtype3));
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_UNAUTH.getValue()) {
                        showToast(mContext
                                .getResources().getString(
                                        R.string.bd_im_red_packet_errtype3));
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_ACCOUNT_FROZED.getValue()) {
                        showToast(mContext
                                .getResources().getString(
                                        R.string.bd_im_red_packet_errtype3));
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_RCS_DENY.getValue()) {
                        showToast(mContext
                                .getResources().getString(
                                        R.string.bd_im_red_packet_errtype3));
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_NOT_EXIST.getValue()) {
                        showToast(mContext
                                .getResources().getString(
                                        R.string.bd_im_red_packet_errtype3));
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_EXPIRED.getValue()) {
                        showToast(mContext
                                .getResources().getString(
                                        R.string.bd_im_red_packet_errtype3));
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_GRABED.getValue()) {
                        showToast(mContext
                                .getResources().getString(
                                        R.string.bd_im_red_packet_errtype3));
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_NO_SUB_REDPACKET.getValue()) {
                        showToast(mContext
                                .getResources().getString(
                                        R.string.bd_im_red_packet_errtype3));
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_INTERNAL_SERVER_ERROR.getValue()) {
                        showToast(mContext
                                .getResources().getString(
                                        R.string.bd_im_red_packet_errtype1));
                    }
                    else if (errCode == RedPacketStatus.E_REDPACKET_UNKNOWN.getValue()) {
                        showToast(errMsg);
                    }
                    else {
                        showToast(resultContent);
                        selfFinish();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    showToast(httpCode
                            + resultContent);
                    selfFinish();
                }
            }

            @Override
            public void onFailure(int httpCode, String errMsg) {
                stopAnim();
                showToast(mContext
                        .getResources().getString(
                                R.string.bd_im_red_packet_enetworkerr));
                selfFinish();
            }

        });
    }

    /**
     * Clears the logo background's bounce. Posting to the view puts the clear on the UI thread,
     * whichever thread the result listener is called on.
     */
    private void stopAnim() {
        tvLogoBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvLogoBg.clearAnimation();
            }

        }, 0);
    }

    /**
     * Plays the open sound once. The player releases itself on completion, so each call creates
     * and frees its own MediaPlayer and no field keeps it.
     */
    private void showSuccessVoice() {
        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.open_lucky_money);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

}
