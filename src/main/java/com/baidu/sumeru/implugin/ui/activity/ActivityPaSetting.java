/*
 * Shows the settings screen for one public account chat. init reads the account id, role and
 * business type from the intent's JSON. It then loads the account's PaInfo, either from a direct
 * lookup or through a callback. PaRunnable fills in the contact fields and calls initData, which
 * populates the header and the mark-top, shield and notify controls. Taps on those controls start
 * asynchronous requests; their callbacks pack the outcome into a Message for MyHandler, which
 * updates mPainfo, the checkboxes and statistics on the main thread. initViews must run before
 * init because init already changes a row's visibility.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.searchbox.plugin.api.IMPluginManager;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo.ChatCategory;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.statistic.StatisticsManager;
import com.baidu.sumeru.implugin.subscribe.SubscribeInfo;
import com.baidu.sumeru.implugin.subscribe.SubscribeManagerImpl;
import com.baidu.sumeru.implugin.ui.fragment.observer.ISendMsgListener;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.ui.material.app.IMAlertDialog;
import com.baidu.sumeru.implugin.ui.material.app.IMSyncWaitDialog;
import com.baidu.sumeru.implugin.ui.material.app.ToastDialog;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.BaseAnimUtil;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.PluginConstant;
import com.baidu.sumeru.implugin.util.SearchBoxUtil;
import com.baidu.sumeru.implugin.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * Acts as the click listener for every view registered in initViews, and onClick dispatches on the
 * view id.
 */
public class ActivityPaSetting extends BaseActivity implements OnClickListener{
    /**
     * Built while the activity is being constructed, so it binds to the main thread's looper.
     * Callbacks that arrive on other threads send their results here, so views are only changed on
     * the main thread.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static and holding only a SoftReference, so a pending message does not keep the activity
     * strongly reachable; each case reads the reference again through get().
     */
    private static class MyHandler extends Handler {
        private final SoftReference<ActivityPaSetting> activityPaSettingSoftReference;

        private MyHandler(ActivityPaSetting activityPaSetting) {
            activityPaSettingSoftReference = new SoftReference<ActivityPaSetting>(activityPaSetting);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message if the activity has already been collected.
            if(activityPaSettingSoftReference.get() == null){
                return;
            }
            // Any exception inside a case, such as a null from get() when the activity is
            // collected partway through, falls to the catch below and is only logged.
            try{
                switch (msg.what) {
                    // 设置通知结果
                    case MSG_SET_NOTIFY_RESULT:
                        // Notify result, sent from the updateNotify callback with the keys
                        // "strmsg" and "result". A missing bundle leaves result false, so it is
                        // handled as a failure.
                        Bundle bundle = msg.getData();
                        String strMessage = null;
                        boolean result = false;
                        int status = 1;
                        if (bundle == null) {
                            strMessage = null;
                        } else {
                            strMessage = bundle.getString("strmsg");
                            result = bundle.getBoolean("result");
                        }
                        if (result) {
                            // The request asked for the inverse of the stored notify flag, so on
                            // success the stored flag is flipped here rather than read from the
                            // callback. Example: isMsgNotify true, so false is requested; success
                            // gives flag false, status 0 and the "reject_msg" statistic.
                            boolean flag = !activityPaSettingSoftReference.get().mPainfo.isMsgNotify();
                            // status is 1 when notifications end up enabled, and it picks which
                            // statistic is recorded.
                            status = (flag == true ? 1 : 0);
                            activityPaSettingSoftReference.get().mPainfo.setMsgNotify(flag);
                            activityPaSettingSoftReference.get().mPaReceiveSwitch.setChecked(flag);

                            if (status == 0) {
                                StatisticsManager.getInstance(activityPaSettingSoftReference.get().getApplicationContext()).add(
                                        "417", "reject_msg");
                            } else {
                                StatisticsManager.getInstance(activityPaSettingSoftReference.get().getApplicationContext()).add(
                                        "417", "receive_msg");
                            }
                        } else {
                            // On failure the stored flag is left as it was and the checkbox is set
                            // back to it, so the tap's own toggle is undone.
                            ToastDialog.getInstance().showCenterToast(activityPaSettingSoftReference.get().getApplicationContext(),
                                    activityPaSettingSoftReference.get().getString(R.string.bd_im_pa_notify_fail_tip));
                            boolean flag = activityPaSettingSoftReference.get().mPainfo.isMsgNotify();
                            if (status == 0) {
                                activityPaSettingSoftReference.get().mPaReceiveSwitch.setChecked(flag);
                            } else {
                                activityPaSettingSoftReference.get().mPaReceiveSwitch.setChecked(flag);
                            }
                        }
                        break;
                    // 设置置顶结果
                    case MSG_SET_MARKTOP_RESULT:
                        // Mark-top result from the old-role setMarkTop callback. "status" is the
                        // status the server reports, and "result" is true only for response code
                        // 0.
                        Bundle dataRes = msg.getData();
                        int toggle = 0;
                        boolean isSuccess = false;
                        if (dataRes == null) {
                        } else {
                            isSuccess = dataRes.getBoolean("result");
                            toggle = dataRes.getInt("status");
                        }
                        if (isSuccess) {
                            // On success the reported status is copied into PaInfo and the switch:
                            // 1 means pinned, any other value unpinned.
                            if (toggle == 1) {
                                activityPaSettingSoftReference.get().mPainfo.setMarkTop(1);
                                activityPaSettingSoftReference.get().mPaMarkTopSwitch.setChecked(true);
                                markTopStatistic("top_open");
                            } else {
                                activityPaSettingSoftReference.get().mPainfo.setMarkTop(0);
                                activityPaSettingSoftReference.get().mPaMarkTopSwitch.setChecked(false);
                                markTopStatistic("top_close");
                            }
                        } else {
                            ToastDialog.getInstance().showCenterToast(activityPaSettingSoftReference.get().getApplicationContext(),
                                    activityPaSettingSoftReference.get().getString(R.string.bd_im_pa_notify_fail_tip));
                            // On failure the stored value and the switch are set to the opposite
                            // of the reported status. Example: status 1 with a failure leaves
                            // mark-top 0 and the switch unchecked.
                            if (toggle == 1) {
                                activityPaSettingSoftReference.get().mPainfo.setMarkTop(0);
                                activityPaSettingSoftReference.get().mPaMarkTopSwitch.setChecked(false);
                            } else {
                                activityPaSettingSoftReference.get().mPainfo.setMarkTop(1);
                                activityPaSettingSoftReference.get().mPaMarkTopSwitch.setChecked(true);
                            }

                        }


                        break;
                    // 设置屏蔽结果
                    case MSG_SET_SHIELD_RESULT:
                        // Shield result from onClickShield, where "status" carries the requested
                        // shield value, not the server's. Without a bundle the current shield
                        // value is kept and result stays false.
                        Bundle shieldRes = msg.getData();
                        isSuccess = false;
                        int shieldStatus = activityPaSettingSoftReference.get().mPainfo.getShield();
                        if (shieldRes == null) {
                        } else {
                            isSuccess = shieldRes.getBoolean("result");
                            shieldStatus = shieldRes.getInt("status");
                        }
                        boolean isShield = shieldStatus == 1 ? true : false;
                        if (isSuccess) {
                            activityPaSettingSoftReference.get().mPainfo.setShield(shieldStatus);
                            // The shield checkbox shows its state through a checked or normal
                            // button image chosen here and themed through ThemeManager, rather
                            // than through setChecked.
                            int checkedId = isShield ? R.drawable.bd_im_checkbox_checked : R.drawable.bd_im_checkbox_normal;
                            checkedId = ThemeManager.getCurrentThemeRes(activityPaSettingSoftReference.get().getApplicationContext(), checkedId);
                            // getDrawable(int, Theme) exists only from Lollipop on, so on older
                            // versions the image is not swapped after a success.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                activityPaSettingSoftReference.get().mPaShieldSwitch.setButtonDrawable(activityPaSettingSoftReference.get()
                                        .getApplicationContext().getResources().getDrawable(checkedId, null));
                            }
                        } else {
                            ToastDialog.getInstance().showCenterToast(activityPaSettingSoftReference.get().getApplicationContext(),
                                    activityPaSettingSoftReference.get().getString(R.string.bd_im_pa_notify_fail_tip));
                            // isShield is the requested state, so !isShield puts the checkbox back
                            // to the state it had before the tap.
                            activityPaSettingSoftReference.get().mPaShieldSwitch.setChecked(!isShield);
                        }

                        break;
                    case MSG_MEDIA_SET_MARK_TOP:
                        // Media-role mark-top result built by handMediaMarkTopRequestResult, which
                        // always supplies a bundle with both keys.
                        boolean isMediaSuc = false;
                        Bundle mediadata = msg.getData();
                        int markTop = 0;
                        int willSettingOperation = activityPaSettingSoftReference.get().mPaMarkTopSwitch.isChecked() ? MEDIA_SETTING_MARKTOP:2;

                        if (mediadata == null) {
                        } else {
                            isMediaSuc = mediadata.getBoolean("result");
                            markTop = mediadata.getInt("status");
                            activityPaSettingSoftReference.get().mPainfo.setMarkTop(markTop);
                            activityPaSettingSoftReference.get().mPaMarkTopSwitch.setChecked(2 == markTop);
                            markTopStatistic(markTop == 2 ? "top_open" : "top_close");
                        }
                        if (!isMediaSuc) {
                            String toast = activityPaSettingSoftReference.get().getString(R.string.bd_im_pa_notify_fail_tip);
                            ToastDialog.getInstance().showCenterToast(activityPaSettingSoftReference.get().getApplicationContext(), toast);
                        }
                        break;
                    case MSG_SET_LOCAL_MARKTOP:
                        break;
                }
            }catch(Exception e){
                LogcatUtil.e("ActivityPaSetting", "activity had destroyed");
            }

        }

        /**
         * Records the same status string twice, once through add and once through addNewAction,
         * both under "417". The activity must still be reachable; a null referent throws inside
         * the try in handleMessage.
         */
        private void markTopStatistic(String topStatus){
            StatisticsManager.getInstance(activityPaSettingSoftReference.get().getApplicationContext()).add(
                    "417", topStatus);
            StatisticsManager
                    .getInstance(activityPaSettingSoftReference.get().getApplicationContext())
                    .addNewAction(
                            "417",
                            topStatus,
                            null);
        }
    }

    /**
     * The what codes carried by Messages to MyHandler; each source of results uses its own code.
     */
    private static final int MSG_SET_NOTIFY_RESULT = 1;
    private static final int MSG_SET_MARKTOP_RESULT = 2;
    private static final int MSG_SET_LOCAL_MARKTOP = 3;
    private static final int MSG_SET_SHIELD_RESULT = 4;
    private static final int MSG_MEDIA_SET_MARK_TOP = 5;
    /**
     * Set from the intent JSON in init when the role field equals 1. It routes mark-top and
     * clearing to the media calls and hides the shield row.
     */
    private boolean isMediaRole = false; //是否是传媒版角色：true为传媒版角色，false为旧角色
    /**
     * Passed as the setting type to mediaGetContactorSetting. In initUI, a returned status equal
     * to this value checks the mark-top switch.
     */
    private static final int MEDIA_SETTING_MARKTOP = 1;

    /**
     * Stays DUZHAN unless init reads business type 17, which selects SMART.
     */
    private ChatCategory mChatCategory = ChatCategory.DUZHAN;

    /**
     * Comes from the intent's "paid" field; it is 0 when that field is absent or the JSON could
     * not be parsed.
     */
    private long mPaid = 0;
    /**
     * Null until the lookup in init delivers it. Click handlers that need it show a
     * download-failure toast and stop while it is null.
     */
    private PaInfo mPainfo = null;

    private TextView mTop;

    private String mName;
    private String mIcon;

    private LinearLayout mBottomRoot;  //底部导航布局
    private TextView mOpenMan; //右边清空或者主页栏
    private TextView mBackLL;  //返回布局
    private LinearLayout mPaSettingRoot; //公共帐号设置页root

    private TextView mTitleTV; //标题栏

    private LinearLayout mTitleRoot; //标题栏root

    private LinearLayout mPaMainRoot; //顶部简介布局

    private ImageView mPaHeader;  //公共我帐号头像
    private TextView mPaName; //公共帐号名字
    private TextView mPaDescription; //公共帐号描述

    private LinearLayout mPaSelector; //底部选择布局

    private View mSpaceLine; //灰色隔离条

    private View mPaReceiverLayout; //接收布局
    private View mPaMarkTopLayout; //root 设置置顶
    private CheckBox mPaReceiveSwitch; //开启公共帐号消息
    private CheckBox mPaMarkTopSwitch; //置顶
    private View mPaShieldLayout;   //屏蔽布局
    private CheckBox mPaShieldSwitch;  //屏蔽
    private TextView mReceive;

    private TextView mReceiveDescription; //接收消息描述

    private LinearLayout mPaClear; //清空布局
    private Button mPaCenter; //主页 or 智能论文详情

    private View mDivider1; //消息
    private View mDivider2; //清空

    private View mDividerOneLine; //消息
    private View mDividerTwoLine; //清空

    private TextView mClear;  //清空

    /**
     * Filled by PaRunnable from the loaded PaInfo before initData runs, and passed with mUid and
     * mPaid to every media-role call.
     */
    private String mContactorThirdId = "";
    private int mContactorType = 0;
    /**
     * init replaces this default with -1 when the JSON has no uid field.
     */
    private long  mUid = 0;
    private IMSyncWaitDialog mProgress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initViews must run before
        // init, which changes the shield row's visibility. UI that depends on PaInfo waits for the
        // PaRunnable that init posts.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bd_im_chat_activity_pa_setting);
        applyImmersion();
        initViews();
        init(getIntent());
        BaseAnimUtil.activityAnimIn(this);
    }

    private void init(Intent intent) {
        // Without an intent nothing is loaded, and the screen keeps the defaults and views set up
        // by initViews.
        if (intent == null) {
            return;
        }
        // This default of 80 survives a parse failure, so the screen then behaves as DUZHAN.
        int bussinessType = 80;
        try {
            // A missing extra gives new JSONObject(null), which throws. The catch logs it; any
            // field assigned before the throw keeps its new value, and the rest keep their
            // defaults.
            JSONObject json = new JSONObject(
                    intent.getStringExtra(PluginConstant.INVOKER_JSON));
            isMediaRole = json.optInt(PluginConstant.INVOKER_ROLE, 0) == 1;
            bussinessType = json.optInt(
                    PluginConstant.INVOKER_TYPE,
                    80);
            mPaid = json.optLong("paid", 0);
            mUid = json.optLong(PluginConstant.INVOKER_UID, -1);
            mName = json.optString("title");
            mIcon = json.optString("icon");
        } catch (Exception e) {
            LogcatUtil.e("ActivityPaSetting", "get intent json error " + e);
        }

        // Media-role accounts get no shield row at all.
        if (isMediaRole){
            mPaShieldLayout.setVisibility(View.GONE);
        } else {
            mPaShieldLayout.setVisibility(View.VISIBLE);
        }

        // Any business type other than 80 or 17 keeps the current category, which is DUZHAN by
        // default.
        if (bussinessType == 80) {
            mChatCategory = ChatCategory.DUZHAN;

        } else if (bussinessType == 17) {
            mChatCategory = ChatCategory.SMART;
        }

        // A non-null result from the direct lookup is used at once; otherwise the listener
        // overload fetches it. Either way PaRunnable is posted rather than run, so initData runs
        // on the main thread after onCreate returns.
        PaInfo paInfo = PluginHostFactory.getInstance().getPaInfo(getApplicationContext(), mPaid);
        if (paInfo != null) {
            mPainfo = paInfo;
            mHandler.post(new PaRunnable(this));
        } else {
            PluginHostFactory.getInstance().getPaInfo(getApplicationContext(), mPaid, new IMPluginManager.IPluginGetPaInfoListener() {
                @Override
                public void onGetPaInfoListener(int resultCode, PaInfo paInfo) {
                    // The delivered paInfo is stored as given, whatever the resultCode. If it is
                    // null, PaRunnable returns and the screen keeps its empty state.
                    mPainfo = paInfo;
                    mHandler.post(new PaRunnable(ActivityPaSetting.this));
                }
            });
        }
    }

    /**
     * Static with a SoftReference, like MyHandler. It derives the contact type from the account's
     * subtype and subset type, and the third id from the "third_id" field of the account's
     * third-party extension JSON, then calls initData. The contact fields must be set first
     * because initData's media request uses them.
     */
    private static class PaRunnable implements Runnable{
        private final SoftReference<ActivityPaSetting> softReference;
        private PaRunnable(ActivityPaSetting activity){
            softReference  = new SoftReference<ActivityPaSetting>(activity);
        }

        @Override
        public void run() {
            if(softReference.get() == null){
                return;
            }
            if (softReference.get().mPainfo == null) {
                return;
            }
            try {
                softReference.get().mContactorType = Utils.getBusinessType(softReference.get().mPainfo.getSubtype(), softReference.get().mPainfo.getSubsetType());
                // Extension JSON that cannot be parsed only leaves mContactorThirdId empty;
                // initData still runs.
                try {
                    JSONObject json = new JSONObject(softReference.get().mPainfo.getThirdExt());
                    softReference.get().mContactorThirdId = json.optString("third_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                softReference.get().initData();
            } catch (Exception e) {
                LogcatUtil.e("ActivityPaSetting", "activity had destroyed");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only replays the enter animation. The new intent is not passed to init, so the screen
        // keeps the account it was opened with.
        super.onNewIntent(intent);
        BaseAnimUtil.activityAnimIn(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Themes are reapplied on every resume, before super.onResume, and each resume records a
        // "setting_click" action.
        onThemeChanged();

        super.onResume();

        StatisticsManager.getInstance(getApplicationContext()).addNewAction("417",
                "setting_click", null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The exit animation is applied after super has started finishing the activity.
        super.onBackPressed();
        BaseAnimUtil.activityAnimOut(this);
    }


    /**
     * Looks up every view once and registers this activity as the click listener on these views:
     * the back button, the clear row, the center button, the mark-top row and switch, the shield
     * row and switch, and both header views. The description and receive rows start hidden.
     */
    private void initViews() {
        mBottomRoot = (LinearLayout)findViewById(R.id.bd_im_pa_setting_bottom);
        mPaSettingRoot =(LinearLayout)findViewById(R.id.bd_im_pa_setting_root);

        mTitleRoot =(LinearLayout) findViewById(R.id.bd_im_pa_setting_title);

        mPaMainRoot =(LinearLayout) findViewById(R.id.bd_im_user_card);
        mPaSelector = (LinearLayout)findViewById(R.id.bd_im_pa_setting_selector);

        mSpaceLine = findViewById(R.id.bd_im_pa_setting_spaceline);

        mReceive =(TextView) findViewById(R.id.bd_im_pa_setting_receive);
        mReceiveDescription = (TextView)findViewById(R.id.bd_im_article_receive_description);
        mTop = (TextView)findViewById(R.id.bd_im_pa_setting_top);
        mClear =(TextView) findViewById(R.id.bd_im_pa_setting_clear);

        mBackLL =(TextView) findViewById(R.id.bd_im_chat_backLL);
        mBackLL .setOnClickListener(this);

        mOpenMan = (TextView)findViewById(R.id.bd_im_chat_open_main);
        mTitleTV = (TextView)findViewById(R.id.bd_im_chat_title);
        // The right-hand title action is kept invisible but still takes up its space in the
        // layout.
        mOpenMan.setVisibility(View.INVISIBLE);

        mDividerOneLine = findViewById(R.id.divider_one_line);
        mDividerTwoLine = findViewById(R.id.divider_two_line);

        mPaHeader = (ImageView)findViewById(R.id.bd_im_pa_header);
        mPaName = (TextView)findViewById(R.id.bd_im_pa_name);
        mPaDescription = (TextView)findViewById(R.id.bd_im_pa_description);

        mPaReceiverLayout = findViewById(R.id.bd_im_article_receive);

        mPaMarkTopLayout = findViewById(R.id.bd_im_marktop_container);
        mPaReceiveSwitch = (CheckBox)findViewById(R.id.bd_im_pa_message_switch);
        mPaMarkTopSwitch = (CheckBox)findViewById(R.id.bd_im_pa_marktop_switch);

        mPaShieldLayout = findViewById(R.id.bd_im_pa_shield_layout);
        mPaShieldSwitch = (CheckBox)findViewById(R.id.bd_im_pa_shield_switch);

        mDivider1 = findViewById(R.id.bd_im_divider1);
        mDivider2 = findViewById(R.id.bd_im_divider2);

        mPaClear = (LinearLayout)findViewById(R.id.bd_im_pa_clear);
        mPaCenter = (Button)findViewById(R.id.bd_im_pa_center);
        // Default label; initUI relabels the button for accounts with subset type 21.
        mPaCenter.setText(getResources().getText(R.string.bd_im_user_zhida));

        mPaClear.setOnClickListener(this);
        mPaCenter.setOnClickListener(this);

        mPaMarkTopLayout.setOnClickListener(this);
        mPaMarkTopSwitch.setOnClickListener(this);

        mPaShieldLayout.setOnClickListener(this);
        mPaShieldSwitch.setOnClickListener(this);

        mPaMarkTopLayout.setOnClickListener(this);

        mPaHeader.setOnClickListener(this);
        // The header container is not kept in a field; onClick handles its id together with the
        // header image.
        findViewById(R.id.bd_im_pa_header_layout).setOnClickListener(this);

        mPaDescription.setVisibility(View.GONE);
        mPaReceiverLayout.setVisibility(View.GONE);
        mReceiveDescription.setVisibility(View.GONE);

    }

    /**
     * SMART chats reach initUI even without PaInfo, since their name and icon come from the
     * intent; every other category needs mPainfo first.
     */
    public void initData() {

        if (mChatCategory == ChatCategory.SMART) {

        } else {
            if (mPainfo == null) {
                return;
            }
        }
        initUI();
    }

    /**
     * Builds the visible state from mPainfo: the shield image, whether the mark-top row appears,
     * the name, description and avatar, the mark-top switch, and the center button label.
     */
    private void initUI() {
        int checkedId = mPainfo.getShield() == 1 ? R.drawable.bd_im_checkbox_checked : R.drawable.bd_im_checkbox_normal;
        mPaShieldSwitch.setButtonDrawable(getApplicationContext().getResources().getDrawable(checkedId));
        boolean unsubscribe;
        // With a cuid login the mark-top row and its divider are hidden; otherwise they are hidden
        // only for unsubscribed accounts.
        boolean isLogin = PluginHostFactory.getInstance().isCuidLogin(this);
        if (isLogin) {
            mPaMarkTopLayout.setVisibility(View.GONE);
            mDivider1.setVisibility(View.GONE);

        } else {
            // An account without identity counts as unsubscribed when its subscribe value is 0 or
            // 2; an account with identity counts as subscribed. Example: hasIdentity 0 and
            // subscribe 2 hides the row, while hasIdentity 1 shows it whatever the subscribe
            // value.
            if (mPainfo != null && mPainfo.getHasIdentity() == 0) { //0,无身份；1，有身份。无身份一定是订阅号类型，有身份可能是服务号类型，也可能是订阅号类型
                unsubscribe = mPainfo.getSubscribe() == 0;
                unsubscribe |= mPainfo.getSubscribe() == 2; // 2为未订阅但是在黑名单里面显示
            } else {
                unsubscribe = false;
            }
            mPaMarkTopLayout.setVisibility(unsubscribe ? View.GONE : View.VISIBLE);
            mDivider1.setVisibility(unsubscribe ? View.GONE : View.VISIBLE);

        }

        // SMART overrides the visibility chosen above: the row is shown, and the switch reflects
        // the host's locally stored mark-top flag instead of a server value.
        if (mChatCategory == ChatCategory.SMART) {
            mPaName.setText(mName);
            ImageLoader.getInstance().displayImage(mIcon, mPaHeader, IMPluginApplication.getImageOptions4Image());
            mPaCenter.setVisibility(View.GONE);
            mPaMarkTopLayout.setVisibility(View.VISIBLE);
            mPaMarkTopSwitch.setChecked(PluginHostFactory.getInstance().getLocalMarkTopStatus());
        } else {
            if (mPainfo != null) {
                mPaName.setText(mPainfo.getNickName());
                if (TextUtils.isEmpty(mPainfo.getDescription())) {
                    mDividerTwoLine.setVisibility(View.GONE);
                    mPaDescription.setVisibility(View.GONE);
                } else {
                    mPaDescription.setVisibility(View.VISIBLE);
                    mPaDescription.setText(mPainfo.getDescription());
                    // The line count is only known after layout, so it is read in a posted
                    // Runnable. A one-line description hides the second divider; a longer one
                    // shows it.
                    mPaDescription.post(new Runnable() {
                        @Override
                        public void run() {
                            int tvLine = mPaDescription.getLineCount();
                            LogUtils.d("ActivityPaSetting", "tvLine=" + tvLine);
                            if (tvLine == 1) {
                                mDividerTwoLine.setVisibility(View.GONE);
                            } else {
                                mDividerTwoLine.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                ImageLoader.getInstance().displayImage(mPainfo.getAvatar(), mPaHeader,  IMPluginApplication.getImageOptionsUser());
                if (isMediaRole){
                    // Media-role accounts ask the server for the current setting. The callback may
                    // arrive off the main thread, so the switch is set through runOnUiThread; a
                    // non-zero error code leaves the switch as it was.
                    PluginHostFactory.getInstance().mediaGetContactorSetting(getApplicationContext(),
                            mUid, mContactorType, mPaid, mContactorThirdId, MEDIA_SETTING_MARKTOP, new PluginHostFactory.IPluginIMediaContactorSettingListener() {
                                @Override
                                public void onMediaContactorSettingResult(int errorCode, String errMsg, final int status) {
                                    LogcatUtil.d(TAG, "onMediaContactorSettingResult: code=" + errorCode + ", msg=" + errMsg + ", status=" + status);
                                    if (errorCode != 0) {
                                        return;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPaMarkTopSwitch.setChecked(status == MEDIA_SETTING_MARKTOP);
                                        }
                                    });

                                }
                            });
                }else{
                    // Old-role accounts read the stored value, where 1 means pinned.
                    mPaMarkTopSwitch.setChecked(mPainfo.getMarkTop() == 1);
                }
                // Subset type 21 hides the receive row and its description and changes the center
                // button label.
                if (mPainfo.getSubsetType() == 21) {
                    mPaReceiverLayout.setVisibility(View.GONE);
                    mReceiveDescription.setVisibility(View.GONE);
                    mPaCenter.setText(getString(R.string.bd_im_chat_smart_tip));
                }

            } else {
                ToastDialog.getInstance().showCenterToast(getApplicationContext(), getString(R.string.bd_im_download_failure));
            }
        }
    }



    @Override
    public void onClick(View v) {
        // For a CompoundButton the framework toggles the checked state before this listener runs.
        // So when a switch itself is tapped, isChecked already shows the new state, whereas a tap
        // on its row leaves the state unchanged.
        switch (v.getId()) {
        case R.id.bd_im_chat_backLL:
            finish();
            BaseAnimUtil.activityAnimOut(this);
            break;
        case R.id.bd_im_article_receive:
        case R.id.bd_im_pa_message_switch:
            // Needs the PaInfo, plus a non-empty subscribe type and third id from SubscribeInfo.
            // An empty value, or a third id that does not parse as a long, returns without sending
            // anything. Example: third id "12a" throws NumberFormatException and the tap is
            // ignored.
            if (mPainfo == null) {
                ToastDialog.getInstance().showCenterToast(getApplicationContext(), getString(R.string.bd_im_download_failure));
                return;
            }
            String type = SubscribeInfo.getType();
            String thirdId = SubscribeInfo.getThirdid();
            long tempThirdId = 0;
            if (!TextUtils.isEmpty(type)) {
                if (!TextUtils.isEmpty(thirdId)) {
                    try {
                        tempThirdId = Long.parseLong(thirdId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }

            // Requests the inverse of the stored flag. The callback only forwards the outcome, and
            // MyHandler flips the stored flag when result is true.
            SubscribeManagerImpl.getInstance(this).updateNotify(type, tempThirdId, !mPainfo.isMsgNotify(),
                    new IIsSubscribedListener() {

                        @Override
                        public void onIsSubscribedResult(int errorCode, String strMsg, long thirdid, boolean result) {
                            LogcatUtil.d(TAG, "strMsg=" + strMsg + ",result=" + result);
                            Message message = mHandler.obtainMessage();
                            message.what = MSG_SET_NOTIFY_RESULT;
                            Bundle bundle = new Bundle();
                            bundle.putString("strmsg", strMsg);
                            bundle.putBoolean("result", result);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }

                    });
            break;
        case R.id.bd_im_marktop_container:
        case R.id.bd_im_pa_marktop_switch:
            LogcatUtil.d(TAG, "bd_im_pa_marktop_switch isChecked=" + mPaMarkTopSwitch.isChecked());
            // SMART chats keep mark-top only locally. The switch's current checked state is stored
            // with the host and logged as "top_open" or "top_close", with no server request and no
            // MyHandler message.
            if (mChatCategory == ChatCategory.SMART) {
                boolean nowStatus = mPaMarkTopSwitch.isChecked();
                LogcatUtil.d(TAG,"smart mark top = " + nowStatus);
                PluginHostFactory.getInstance().setLocalMarkTopStatus(nowStatus);
                String localMarkTop = "top_close";
                if (nowStatus) {
                    localMarkTop = "top_open";
                }
                StatisticsManager.getInstance(getApplicationContext()).addNewAction("417",
                        localMarkTop, null);
            } else {
                if (mPainfo == null) {
                    ToastDialog.getInstance().showCenterToast(getApplicationContext(), getString(R.string.bd_im_download_failure));
                    return;
                }
                if (isMediaRole){
                    // nowStatus is 1 when the switch is checked and 2 when not. A row tap sends
                    // nowStatus; a switch tap, whose state is already toggled, sends the inverse.
                    // So both send the same value for the same state before the tap: 2 when the
                    // switch was unchecked, 1 when it was checked.
                    final int nowStatus = mPaMarkTopSwitch.isChecked() ? 1 : 2;
                    final int willSettingOperation = v.getId() != mPaMarkTopSwitch.getId() ? nowStatus: mPaMarkTopSwitch.isChecked()?2:1;//处理条目点击事件
                    LogcatUtil.d(TAG," willSettingOperation ="+willSettingOperation);
                    PluginHostFactory.getInstance().mediaContactorSetting(getApplicationContext(), mUid,
                                    mContactorType, mPaid, mContactorThirdId, willSettingOperation, new PluginHostFactory.IPluginIMediaContactorSettingListener() {
                                        @Override
                                        public void onMediaContactorSettingResult(int responseCode, String errorMessage, int status) {
                                            // The view id is passed along so the result handler
                                            // knows whether this tap toggled the switch itself.
                                            handMediaMarkTopRequestResult(responseCode, errorMessage, status,v.getId());
                                        }
                                    });
                    // Returning here keeps the old-role setMarkTop request below from also being
                    // sent.
                    return;
                }
                // The old role requests the inverse of the stored value; for example, stored 1
                // sends 0. MyHandler later applies the status the server reports.
                int toggle = mPainfo.getMarkTop() == 1 ? 0 : 1;
                LogcatUtil.d(TAG, "paid = " + mPainfo.getPaId() + ", marked = " + toggle);
                PluginHostFactory.getInstance().setMarkTop(getApplicationContext(), mPainfo.getPaId(),
                        toggle, new PluginHostFactory.IPluginSetMarkTopListener() {
                            @Override
                            public void onResult(int responseCode, String errorMessage, int status, long paid) {
                                LogcatUtil.d(TAG, "responseCode = " + responseCode + ", errorMessage = " + errorMessage + ", status = " + status);
                                Message message = new Message();
                                message.what = MSG_SET_MARKTOP_RESULT;
                                Bundle bundle = new Bundle();
                                bundle.putInt("status", status);
                                if (responseCode == 0) {
                                    bundle.putBoolean("result", true);
                                } else {
                                    bundle.putBoolean("result", false);
                                }
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }
                        });
            }
            break;
        case R.id.bd_im_pa_center:
        case R.id.bd_im_pa_header_layout:
        case R.id.bd_im_pa_header:
            if (mPainfo == null) {
                break;
            }
            // Prefers the account's schema and falls back to its URL. If both are empty the tap
            // does nothing and no "visit" statistic is recorded.
            String schema = mPainfo.getSchema();
            if (!TextUtils.isEmpty(schema)) {

            } else {
                schema = mPainfo.getUrl();
            }
            if (TextUtils.isEmpty(schema)) {

            } else {
                PluginHostFactory.getInstance().loadCommandUri(this, SearchBoxUtil.createCommanUri(schema));
                StatisticsManager.getInstance(getApplicationContext()).add("417",
                        "visit");
            }

            break;
        case R.id.bd_im_pa_clear:
            String sclr = getResources().getString(R.string.bd_im_user_clear_tips);
            String sprompt = getResources().getString(R.string.bd_im_user_clear_allmsg);
            String sEnsure = getResources().getString(R.string.bd_im_user_zhida_ensure);
            String sCancel = getResources().getString(R.string.bd_im_user_zhida_cancel);

            // The first listener passed to dialogEvent only dismisses the dialog; the second
            // dismisses it and performs the clear.
            final IMAlertDialog dialog = new IMAlertDialog(this, sprompt, sclr, sEnsure, sCancel);
            dialog.show();
            dialog.dialogEvent(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dilogCancel();
                }
            }, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dilogCancel();
                    if (mChatCategory == ChatCategory.SMART) {
                        // SMART clears with fixed arguments and shows a toast only when the return
                        // value is not negative.
                        long ret = PluginHostFactory.getInstance().deleteMsgs(ActivityPaSetting.this, 17,
                                17L, false);
                        if (ret < 0) {
                        } else {
                            String sdone = getResources().getString(R.string.bd_im_user_smart_msgclr);
                            showCenterToast(sdone);
                        }
                    } else {
                        if (isMediaRole){
                            clearAllMediaMsgs();

                        } else {
                            // The old role deletes locally by mPaid, then notifies the listener
                            // registered under SendMsgManager's current key, if there is one, so
                            // an open chat view can drop its messages.
                            PluginHostFactory.getInstance().deleteMsgs(ActivityPaSetting.this, 0,
                                    mPaid, false);
                            ISendMsgListener msgListener = SendMsgManager.getInstance().getListener(SendMsgManager.getInstance().getCurrentKey());
                            if (msgListener != null) {
                                msgListener.onDeleteMsgs();
                            }
                            String sdone = getResources().getString(R.string.bd_im_user_zhida_msgclr);
                            showToast(sdone);
                        }
                        // Recorded for both non-SMART paths as soon as the clear starts, before
                        // the media-role request has returned.
                        StatisticsManager.getInstance(getApplicationContext()).add(
                                "417", "clear_history_sure");
                    }

                }
            });
            break;
        case R.id.bd_im_pa_shield_layout:
        case R.id.bd_im_pa_shield_switch:
            if (mPainfo == null) {
                ToastDialog.getInstance().showCenterToast(getApplicationContext(), getString(R.string.bd_im_download_failure));
                return;
            }
            // The request is the inverse of the stored shield value. Turning shielding on first
            // asks for confirmation; turning it off sends at once. Example: stored 0 gives shield
            // 1 and shows the dialog.
            final int shield = mPainfo.getShield() == 0 ? 1 : 0;
            if (shield == 1) {
                String title = getResources().getString(R.string.bd_im_user_shield);
                String des = getResources().getString(R.string.bd_im_user_shield_prompt);
                String ok = getResources().getString(R.string.bd_im_user_zhida_ensure);
                String cancel = getResources().getString(R.string.bd_im_user_zhida_cancel);
                final IMAlertDialog shieldDialog = new IMAlertDialog(this, title, des, ok, cancel);
                shieldDialog.show();
                shieldDialog.dialogEvent(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shieldDialog.dilogCancel();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirming dismisses the dialog before sending. Cancelling sends
                        // nothing, so the stored value and the checkbox image stay as they were.
                        shieldDialog.dilogCancel();
                        onClickShield(shield);
                    }
                });
            } else {
                onClickShield(shield);
            }
            break;
        default:
            break;

        }

    }

    /**
     * Turns a media mark-top response into the status MyHandler will apply, where 2 means pinned
     * and 1 unpinned. It reads the switch when the response arrives, and on failure it undoes the
     * toggle made by a switch tap. Example: the switch is tapped from unchecked to checked;
     * success gives 2 and it stays checked, failure gives 1 and it is unchecked. On a row tap with
     * the switch unchecked, success gives 2 and checks it, failure gives 1 and leaves it.
     */
    private void handMediaMarkTopRequestResult(int responseCode, String errorMessage, int status,int viewId) {
        LogcatUtil.d(TAG, "handMediaMarkTopRequestResult responseCode = " + responseCode + ", errorMessage = " + errorMessage + ", status = " + status);
        Message message = new Message();
        message.what = MSG_MEDIA_SET_MARK_TOP;
        Bundle bundle = new Bundle();
        int toggleSwitch = 2;
        if (responseCode == 0) {
            bundle.putBoolean("result", true);
            if (viewId == mPaMarkTopSwitch.getId()) {
                toggleSwitch = mPaMarkTopSwitch.isChecked() ? 2 : 1;
                bundle.putInt("status", toggleSwitch);
            }else{
                toggleSwitch = mPaMarkTopSwitch.isChecked() ? 1:2;
                bundle.putInt("status", toggleSwitch);
            }
        } else {
            bundle.putBoolean("result", false);
            if (viewId == mPaMarkTopSwitch.getId()) {
                toggleSwitch = mPaMarkTopSwitch.isChecked() ? 1 : 2;
                bundle.putInt("status", toggleSwitch);
            }else{
                toggleSwitch = mPaMarkTopSwitch.isChecked() ? 2:1;
                bundle.putInt("status", toggleSwitch);
            }
        }
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    //传媒版清空消息记录
    private void clearAllMediaMsgs(){
        // Asks the media service to delete this contact's chat. The result arrives on the
        // callback's thread, so it is handled through runOnUiThread. Success notifies the current
        // chat listener and shows a toast; failure shows the server's message, or a default text
        // when that message is empty.
        PluginHostFactory.getInstance().mediaDeleteAllChatMsg(getApplicationContext(), mUid,
                mContactorType, mPaid, mContactorThirdId, Integer.MAX_VALUE, new PluginHostFactory.IPluginIMediaDeleteChatMsgListener() {
                    @Override
                    public void onMediaDeleteChatMsgResult(int errorCode, final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run(){
                                if (errorCode == 0) {
                                    ISendMsgListener msgListener = SendMsgManager.getInstance().getListener(SendMsgManager.getInstance().getCurrentKey());
                                    if (msgListener != null) {
                                        msgListener.onDeleteMsgs();
                                    }
                                    String sdone = getResources().getString(R.string.bd_im_user_zhida_msgclr);
                                    showToast(sdone);
                                } else {
                                    String message = getResources().getString(R.string.bd_im_user_msgclr_err);
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        message = errorMsg;
                                    }
                                    showToast(message);
                                }
                            }
                        });
                    }
                });
    }
    /**
     * 设置或取消屏蔽
     * @param shield
     */
    private void onClickShield(final int shield) {
        // The Message carries the requested shield value rather than the callback's status, so on
        // success MyHandler stores exactly what was asked for. result is true only for response
        // code 0.
        PluginHostFactory.getInstance().setShield(getApplicationContext(), mPainfo.getPaId(), 1, shield,
                new PluginHostFactory.IPluginSetShieldListener() {
                    @Override
                    public void onResult(int responseCode, String errorMessage, int status, long paid) {
                        LogcatUtil.d(TAG, "responseCode = " + responseCode + ", errorMessage = " + errorMessage + ", status = " + status);
                        Message message = new Message();
                        message.what = MSG_SET_SHIELD_RESULT;
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", shield);
                        bundle.putBoolean("result", responseCode == 0);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Applies the current theme by resolving every colour and drawable through
     * ThemeManager.getCurrentThemeRes. Each view is null-checked separately, and one try covers
     * the whole body, so an exception skips the remaining steps and is only printed.
     */
    private void onThemeChanged() {
        try {
            if (mBottomRoot == null) {

            } else {
                mBottomRoot.setBackgroundColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_background)));
            }

            if (mPaSettingRoot == null) {

            } else {
                mPaSettingRoot.setBackgroundColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.pa_setting_bg)));
            }
            if (mReceiveDescription == null) {

            } else {
                mReceiveDescription.setBackgroundColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.pa_setting_bg)));
                mReceiveDescription.setTextColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.color_999999)));
            }
            if (mBackLL == null) {

            } else {
                // setBackground exists from Jelly Bean on; older versions use
                // setBackgroundDrawable with the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mBackLL.setBackground(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_back_status)));
                } else {
                    mBackLL.setBackgroundDrawable(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_back_status)));
                }
            }
            if (mTitleRoot == null) {

            } else {
                mTitleRoot.setBackgroundColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_background)));
            }
            if (mTitleTV == null) {

            } else {
                mTitleTV.setTextColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_title)));
            }
            if (mPaMainRoot == null) {

            } else {
                mPaMainRoot.setBackgroundColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.pa_setting_main_bg)));
            }
            if (mPaName == null) {

            } else {
                mPaName.setTextColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_title)));
            }
            if (mPaDescription == null) {

            } else {
                mPaDescription.setTextColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_title)));
            }
            if (mPaSelector == null) {

            } else {
                mPaSelector.setBackgroundColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_background)));
            }
            if (mSpaceLine == null) {

            } else {
                mSpaceLine.setBackgroundColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_chat_line_title)));
            }
            if (mPaReceiverLayout == null) {

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPaReceiverLayout.setBackground(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_button_white)));
                } else {
                    mPaReceiverLayout.setBackgroundDrawable(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_button_white)));
                }
            }
            if (mPaMarkTopLayout == null) {

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPaMarkTopLayout.setBackground(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_button_white)));
                } else {
                    mPaMarkTopLayout.setBackgroundDrawable(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_button_white)));
                }
            }

            if (mPaShieldLayout == null) {

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPaShieldLayout.setBackground(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_button_white)));
                } else {
                    mPaShieldLayout.setBackgroundDrawable(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_button_white)));
                }
            }

            if (mPaClear == null) {

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPaClear.setBackground(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_button_white)));
                } else {
                    mPaClear.setBackgroundDrawable(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_button_white)));
                }
            }
            if (mReceive == null) {

            } else {
                mReceive.setTextColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_black)));
            }

            if (mTop == null) {

            } else {
                mTop.setTextColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_black)));
            }


            if (mClear == null) {

            } else {
                mClear.setTextColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_black)));
            }
            if (mDivider1 == null) {

            } else {
                mDivider1.setBackgroundColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.space_line_bg)));
            }
            if (mDivider2 == null) {

            } else {
                mDivider2.setBackgroundColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.space_line_bg)));
            }

            if (mDividerOneLine == null) {

            } else {
                mDividerOneLine.setBackgroundColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.space_line_bg)));
            }
            if (mPaReceiveSwitch == null) {

            } else {
                // The receive and mark-top checkboxes use the themed switch selector, so their
                // look follows setChecked; the shield checkbox instead gets an explicit checked or
                // normal image below.
                mPaReceiveSwitch.setButtonDrawable(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_switchbutton)));
            }

            if (mPaMarkTopSwitch == null) {

            } else {
                mPaMarkTopSwitch.setButtonDrawable(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_switchbutton)));
            }

            if (mPaCenter == null) {

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPaCenter.setBackground(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_button_blue)));
                } else {
                    mPaCenter.setBackgroundDrawable(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_button_blue)));
                }
                mPaCenter.setTextColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_pa_setting_txt_color)));
            }

            if (mPaShieldLayout == null) {

            } else {
                // The shield label is not kept in a field, so it is looked up by id on each call.
                TextView  shield = (TextView) findViewById(R.id.bd_im_pa_shield);
                shield.setTextColor(ContextCompat.getColor(this,ThemeManager.getCurrentThemeRes(this, R.color.bd_im_black)));
                // Reads mPainfo, which may not have loaded yet on the first resume. In that case
                // the exception ends the method through the catch; since this is the last step,
                // every other view has already been themed.
                if (mPainfo.getShield() == 1) {
                    mPaShieldSwitch.setButtonDrawable(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_checkbox_checked)));
                } else {
                    mPaShieldSwitch.setButtonDrawable(ContextCompat.getDrawable(this,ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_checkbox_normal)));

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
