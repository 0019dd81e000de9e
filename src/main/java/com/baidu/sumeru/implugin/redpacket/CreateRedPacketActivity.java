/*
 * Collects a red packet's total amount, an optional packet count and a message, checks them as the
 * user types, and then pays for the packet through the host app. initData reads the intent extras
 * to choose between single mode and group mode. Single mode has no count row and caps the total at
 * 200; group mode caps the total at 5000 and the count at 100. The two TextWatchers check the
 * amount and the count against each other on every edit, and they switch the error tips, the text
 * colors and the commit button to match; the two InputFilters limit what can be typed. On commit,
 * a create request returns cashier parameters and an order id, the host runs the payment, and a
 * handler message is queued for 30 seconds later in case no payment result has arrived. A
 * successful payment leads to returnPaidPacket, which confirms the order with the server and
 * closes the screen with the packet message as the result.
 */
package com.baidu.sumeru.implugin.redpacket;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.searchbox.plugin.api.PayPluginManager;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.redpacket.api.CreateRedPacketRequest;
import com.baidu.sumeru.implugin.redpacket.api.PaySuccessCheckRequest;
import com.baidu.sumeru.implugin.redpacket.api.RedPacketStatus;
import com.baidu.sumeru.implugin.ui.activity.BaseActivity;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.BaseAnimUtil;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.Utils;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, help, blank-container and commit views; onClick
 * dispatches on the view id.
 */
public class CreateRedPacketActivity extends BaseActivity implements View.OnClickListener {
    private Context appContext;
    private TextView tvBack;
    private TextView tvHelp;
    private TextView tvTitle;
    private TextView tvNNumTip;
    private TextView tvNNumCell;
    private TextView tvMNumTip;
    private TextView tvMNumCell;
    private TextView tvMoneyErrTip;
    private TextView tvNumErrTip;
    private TextView tvMoneyShow;
    private TextView tvGroupNum;

    private LinearLayout llHeaderContainer;
    private LinearLayout llContainter;
    private Button btnCommit;
    private EditText etTextShow;
    private EditText etMoney;
    private EditText etNum;
    private RelativeLayout rlNumContainer;
    private FrameLayout coverlayout;

    /**
     * Used by parseMoney for the live total display; for example, 1234.5 is shown as "1,234.50"
     * and 0 as "0.00".
     */
    private static final String moneyPattern = "###,###,##0.00";      //金额显示格式
    private static final int TEXT_CHAR_NUM = 25;         //留言限制的字符个数
    /**
     * numFilter rejects any insertion once the count field already holds this many characters;
     * numWatcher then applies the 1 to 100 range.
     */
    private static final int MAX_INPUT_NUM = 3;
    /**
     * With DECIMAL_DIGITS, moneyFilter allows 5 characters before a dot exists and 8 once one
     * does, so the longest accepted amount looks like "12345.67".
     */
    private static final int MAX_INPUT_MONEY_NUM = 5;   //金额数字的最大位数

    private static final int DECIMAL_DIGITS = 2;                //小数的位数
    /**
     * Replaced in initData by the intent extra, which may be null; that is why it is later checked
     * with TextUtils.isEmpty.
     */
    private String defaultComment = "";

    public static final String IS_NORMAL_REDPCKT_KEY = "is_normal_redpckt_key";
    public static final String COMMENT_KEY = "comment_redpckt_key";
    /** Result extra: the paid packet's RedPackMsg content for the chat to send. */
    public static final String RED_PACKET_MSG_KEY = "redpckt_msg_key";
    /**
     * Static, so every instance of this screen shares it; initData sets it again on each onCreate,
     * and both watchers and onClick read it.
     */
    private static boolean isNormalRedpckt = false;

    private static final double ONE_PCKT_MIN_MONEY = 0.01;         //单个红包最小的金额：1分钱
    private static final int ONE_PCKT_MAX_MONEY = 200;              //单个红包最大的金额：200元
    /**
     * Not final: initData sets it to ONE_PCKT_MAX_MONEY (200) in single mode or to MAX_MONEY
     * (5000) in group mode, and moneyWatcher and numWatcher compare the total against it.
     */
    private static double PCKT_MAX_MONEY = 5000;                     //所有红包最大的金额：5000元
    /**
     * Upper bound on the packet count in group mode, enforced by both watchers.
     */
    private static final int MAX_REDPCKT_NUM = 100;

    private static final double MAX_MONEY = 5000;          //最大的金额：5000元

    /**
     * The message code for the delayed payment check that onClick queues 30 seconds after payment
     * starts.
     */
    private static final int CHECK_PAY = 1;
    /**
     * The handler holds the activity through a SoftReference, so a pending delayed message does
     * not keep this activity strongly reachable.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Reset to false before each create request and set to true when the payment callback returns;
     * MyHandler reads it to decide whether to query the order status.
     */
    private boolean payResponse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_redpckt_main);
        appContext = getApplicationContext();

        BaseAnimUtil.activityAnimVertialIn(CreateRedPacketActivity.this);
        // The header color follows the theme: the night color replaces the default before it is
        // passed to applyImmersion.
        int color = getActivity().getResources().getColor(R.color.bd_im_redpckt_create_maincolor);
        final ThemeManager.ThemeMode curTheme = ThemeManager.getThemeMode();
        if (curTheme == ThemeManager.ThemeMode.NIGHT) {
            color = getActivity().getResources().getColor(R.color.bd_im_redpckt_create_maincolor_night);
        }
        applyImmersion(color);
        // initViews must run before initData, because initData writes into the views that
        // initViews finds and binds.
        initViews();
        initData();
        setEnableSliding(false);
    }

    /**
     * Runs the delayed CHECK_PAY message: if the payment callback has not yet set payResponse, it
     * sends a status query for the order.
     */
    private static class MyHandler extends Handler {

        private final SoftReference<CreateRedPacketActivity> activitySoftReference;

        private MyHandler(CreateRedPacketActivity activity) {
            activitySoftReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns without acting if the activity has already been collected.
            if (activitySoftReference.get() == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case CHECK_PAY:
                        // The payment callback has already arrived, so no status query is needed.
                        if (activitySoftReference.get().payResponse) {
                            return;
                        } else {
                            //支付结果未返回，主动查询支付状态
                            String orderId = (String) msg.obj;
                            // msg.obj carries the order id set in onClick; it is an empty string
                            // when the create response had no order_id.
                            PaySuccessCheckRequest pRequest = new PaySuccessCheckRequest(activitySoftReference.get().appContext, orderId);
                            pRequest.request(new HttpBase.IResultListener() {
                                @Override
                                public void onSuccess(int errorCode, String resultContent) {
                                }

                                @Override
                                public void onFailure(int errorCode, String resultContent) {
                                    //服务端异常
                                }
                            });
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.e(activitySoftReference.get().TAG, e.getMessage());
            }

        }
    }

    /**
     * Binds every view, attaches the click listeners, watchers and input filters, and adds the
     * night-mode dim layer.
     */
    private void initViews() {
        llHeaderContainer = (LinearLayout) findViewById(R.id.bd_im_redpckt_header);
        llContainter = (LinearLayout) findViewById(R.id.bd_im_redpckt_container);
        coverlayout = (FrameLayout) findViewById(R.id.bd_im_redpckt_frlayout);

        rlNumContainer = (RelativeLayout) findViewById(R.id.rl_input_money_groot);
        tvTitle = (TextView) findViewById(R.id.bd_im_redpckt_title);
        tvNNumTip = (TextView) findViewById(R.id.bd_im_redpckt_tv_gtitle);
        tvNNumCell = (TextView) findViewById(R.id.bd_im_redpckt_tv_gnumtip);
        tvMNumTip = (TextView) findViewById(R.id.bd_im_redpckt_tv_title);
        tvMNumCell = (TextView) findViewById(R.id.bd_im_redpckt_tv_numtip);
        tvMoneyErrTip = (TextView) findViewById(R.id.bd_im_redpckt_tip);
        tvNumErrTip = (TextView) findViewById(R.id.bd_im_redpckt_ntip);
        tvMoneyShow = (TextView) findViewById(R.id.bd_im_redpckt_mshow);
        btnCommit = (Button) findViewById(R.id.bd_im_redpckt_btn_commit);
        etTextShow = (EditText) findViewById(R.id.bd_im_redpckt_et_content);
        etMoney = (EditText) findViewById(R.id.bd_im_redpckt_et_money);
        etNum = (EditText) findViewById(R.id.bd_im_redpckt_et_mnum);
        tvBack = (TextView) findViewById(R.id.bd_im_redpckt_back);
        tvHelp = (TextView) findViewById(R.id.bd_im_redpckt_help);
        tvGroupNum = (TextView) findViewById(R.id.bd_im_input_gnumtip);

        llContainter.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        //1.对显示留言的EditText进行处理
        etTextShow.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXT_CHAR_NUM)});

        //2.对输入金额的EditText进行处理
        etMoney.addTextChangedListener(moneyWatcher);
        // setFilters replaces any filters declared on the field, so moneyFilter alone governs what
        // is typed into the amount.
        etMoney.setSelection(etMoney.length());
        InputFilter[] filters = {moneyFilter};
        etMoney.setFilters(filters);

        //3.对输入数量的EditText进行处理
        etNum.addTextChangedListener(numWatcher);
        // The same applies to the count: numFilter becomes the field's only filter.
        etNum.setSelection(etNum.length());
        InputFilter[] filtersNum = {numFilter};
        etNum.setFilters(filtersNum);

        btnCommit.setOnClickListener(this);
        final ThemeManager.ThemeMode curTheme = ThemeManager.getThemeMode();
        if (curTheme == ThemeManager.ThemeMode.NIGHT) {
            // In night mode a full-size view with a half-transparent black background is stacked
            // into coverlayout to dim the screen.
            TextView tvCover = new TextView(CreateRedPacketActivity.this);
            tvCover.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tvCover.setBackgroundColor(Color.parseColor("#7F000000"));
            coverlayout.addView(tvCover);
        }
        // Applies the theme-specific drawable and colors to the help, title and back views now
        // that they are bound.
        onThemeChanged();

    }

    /**
     * Each view is null-checked, and any failure to resolve a theme resource is printed, not
     * thrown.
     */
    private void onThemeChanged() {
        try {
            if (tvHelp != null){
                tvHelp.setBackground(ContextCompat.getDrawable(this, ThemeManager.getCurrentThemeRes(
                        this, R.drawable.bd_im_createerrtip)));
            }

            if (tvTitle != null){
                tvTitle.setTextColor(ContextCompat.getColor(this, ThemeManager.getCurrentThemeRes(
                        this, R.color.bd_im_redpckt_create_closecolor)));
            }

            if (tvBack != null){
                tvBack.setTextColor(ContextCompat.getColor(this, ThemeManager.getCurrentThemeRes(
                        this, R.color.bd_im_redpckt_create_closecolor)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initData() {

        Intent redIntent = getIntent();
        if (redIntent != null) {
            // A missing extra reads as false, which means group mode.
            isNormalRedpckt = redIntent.getBooleanExtra(IS_NORMAL_REDPCKT_KEY, false);
            defaultComment = redIntent.getStringExtra(COMMENT_KEY);
        }

        // Single mode: one packet, so the count row is hidden and the total cap becomes 200.
        if (isNormalRedpckt) {
            tvTitle.setText(getResources().getString(R.string.bd_im_red_packet_title));
            PCKT_MAX_MONEY = ONE_PCKT_MAX_MONEY;
            rlNumContainer.setVisibility(View.GONE);
            tvGroupNum.setVisibility(View.INVISIBLE);
        } else {
            // Group mode: the count row is shown, and the group size is fetched so it can be
            // displayed next to it.
            PCKT_MAX_MONEY = MAX_MONEY;
            tvTitle.setText(getResources().getString(R.string.bd_im_red_packet_random));
            rlNumContainer.setVisibility(View.VISIBLE);
            try {
                final ArrayList<String> groupids = new ArrayList<String>();
                // The current chat contact id is used as the group id for the lookup.
                groupids.add(String.valueOf(ChatInfo.mContacter));
                // The lookup is asynchronous; only the first GroupInfo in the result is used.
                PluginHostFactory.getInstance().getGroupInfo(this.getApplicationContext(), groupids,
                        new PluginHostFactory.IPluginBIMValueCallBack<ArrayList<GroupInfo>>() {

                            @Override
                            public void onResult(int errCode, String msg, ArrayList<GroupInfo> list) {
                                // A null or empty result leaves tvGroupNum as the layout defined
                                // it.
                                if (list == null) {
                                    return;
                                }
                                if (!(list.size() > 0)) {
                                    return;
                                }
                                final GroupInfo groupInfo = list.get(0);
                                final int groupNum = groupInfo.getNum();
                                LogcatUtil.d(TAG, "*HB* create ui get group num = " + groupNum);
                                // The view update is posted to the UI thread through
                                // runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A positive size shows text such as "本群共8人" for 8
                                        // members; zero or a negative size hides the label.
                                        if (groupNum > 0) {
                                            tvGroupNum.setVisibility(View.VISIBLE);
                                            tvGroupNum.setText("本群共" + groupNum + "人");
                                        } else {
                                            tvGroupNum.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                });

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The hint is also what onClick sends when the user types no message, so the default
        // comment from the caller becomes the message.
        if (!TextUtils.isEmpty(defaultComment)) {
            etTextShow.setHint(defaultComment);
        } else {
            etTextShow.setHint(getResources().getString(R.string.bd_im_red_packet_text));
        }
        // Starts with the default total text and a disabled commit button until a watcher
        // validates the input.
        tvMoneyShow.setText(getResources().getString(R.string.bd_im_red_packet_defaultmoney));
        updateCommitBtnUi(false);
    }

    /**
     * Checks the count on each edit and then rechecks the total against it, so an amount error
     * caused by the per-packet limits clears or appears as the count changes.
     */
    private TextWatcher numWatcher = new TextWatcher() {
        private int editStart;

        @Override
        public void afterTextChanged(Editable editable) {
            // Single mode has no count row, so count edits are ignored.
            if (isNormalRedpckt) {
                return;
            }

            // Saves the cursor position so it can be restored at the end of the method.
            editStart = etNum.getSelectionStart();

            String numPacket = editable.toString();
            boolean isEmpty = TextUtils.isEmpty(numPacket);
            // Stays -1 when the field is empty or does not parse as an integer, which makes it
            // fail the range check below.
            int realPcktNum = -1;
            if (!isEmpty) {
                try {
                    realPcktNum = Integer.parseInt(numPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Picks the error text: for example, "0" shows the minimum-count tip, and "150" shows
            // the maximum-count tip filled with 100.
            if (realPcktNum <= 0) {
                tvNumErrTip.setText(getResources().getString(R.string.bd_im_red_packet_minnum));
            } else if (realPcktNum > MAX_REDPCKT_NUM) {
                tvNumErrTip.setText(String.format(getResources().getString(R.string.bd_im_red_packet_maxnum), MAX_REDPCKT_NUM));
            }

            // An invalid count that is not empty is flagged in the main color; an empty field is
            // not flagged, but the commit button is disabled in both cases.
            if ((realPcktNum <= 0) || (realPcktNum > MAX_REDPCKT_NUM)) {
                if (!isEmpty) {
                    tipViewVisible(tvNumErrTip, true);
                    changeTextViewColor(new TextView[]{etNum, tvNNumTip, tvNNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_maincolor));
                } else {
                    tipViewVisible(tvNumErrTip, false);
                    changeTextViewColor(new TextView[]{etNum, tvNNumTip, tvNNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));
                    // With the count cleared, an amount that is valid by itself (above 0 and
                    // within PCKT_MAX_MONEY) gets its tip and colors reset, which removes any
                    // per-packet error shown earlier.
                    String moneyPacket = etMoney.getText().toString();
                    if (!TextUtils.isEmpty(moneyPacket)) {
                        double realPcktMoney = 0;
                        try {
                            realPcktMoney = Double.parseDouble(moneyPacket);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (realPcktMoney > 0) {
                            if (realPcktMoney <= PCKT_MAX_MONEY) {
                                tipViewVisible(tvMoneyErrTip, false);
                                changeTextViewColor(new TextView[]{etMoney, tvMNumTip, tvMNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));
                            }
                        }
                    } else {
                        tipViewVisible(tvMoneyErrTip, false);
                        changeTextViewColor(new TextView[]{etMoney, tvMNumTip, tvMNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));
                    }
                }

                updateCommitBtnUi(false);
            } else {
                // The count is valid, so its tip is cleared and the total is checked against it.
                tipViewVisible(tvNumErrTip, false);
                changeTextViewColor(new TextView[]{etNum, tvNNumTip, tvNNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));

                String moneyPacket = etMoney.getText().toString();
                if (!TextUtils.isEmpty(moneyPacket)) {
                    double realPcktMoney = 0;
                    try {
                        realPcktMoney = Double.parseDouble(moneyPacket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the total itself is out of range, this branch changes nothing and leaves
                    // the tip and button as moneyWatcher set them.
                    if (realPcktMoney > 0) {
                        if (realPcktMoney <= PCKT_MAX_MONEY) {
                            // Per-packet average: 10 / 3 is about 3.33 and is accepted, 0.05 / 10
                            // = 0.005 fails the 0.01 minimum, and 1000 / 4 = 250 fails the 200
                            // maximum.
                            double everyPacket = realPcktMoney / realPcktNum;
                            if ((everyPacket > ONE_PCKT_MAX_MONEY) || (everyPacket < ONE_PCKT_MIN_MONEY)) {
                                changeTextViewColor(new TextView[]{etMoney, tvMNumTip, tvMNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_maincolor));
                                if (everyPacket < ONE_PCKT_MIN_MONEY) {
                                    tvMoneyErrTip.setText(String.format(getResources().getString(R.string.bd_im_red_packet_minmoney), "0.01"));
                                } else {
                                    tvMoneyErrTip.setText(String.format(getResources().getString(R.string.bd_im_red_packet_maxmoney), "200"));
                                }
                                tipViewVisible(tvMoneyErrTip, true);
                                updateCommitBtnUi(false);
                            } else {
                                tipViewVisible(tvMoneyErrTip, false);
                                changeTextViewColor(new TextView[]{etMoney, tvMNumTip, tvMNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));
                                updateCommitBtnUi(true);
                            }

                        }

                    }
                } else {
                    // A valid count with no amount cannot be committed.
                    tipViewVisible(tvMoneyErrTip, false);
                    updateCommitBtnUi(false);
                }


            }


            //防止切换输入数量时 会显示到输入框最左侧
            etNum.setSelection(editStart);

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }
    };

    /**
     * Returning "" drops the typed text and returning null accepts it; the check uses the current
     * length, so a field that already holds 3 characters accepts nothing more.
     */
    private InputFilter numFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            try {
                int dlen = dest.length();
                if (dlen >= MAX_INPUT_NUM) {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    /**
     * Enabling also clears both error tips and resets both rows' colors; disabling changes only
     * the button and leaves the tips as the caller set them.
     */
    private void updateCommitBtnUi(boolean isClickable) {

        if (isClickable) {
            tipViewVisible(tvMoneyErrTip, false);
            tipViewVisible(tvNumErrTip, false);
            changeTextViewColor(new TextView[]{etMoney, tvMNumTip, tvMNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));
            changeTextViewColor(new TextView[]{etNum, tvNNumTip, tvNNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));
            btnCommit.setClickable(true);
            btnCommit.setBackground(getResources().getDrawable(R.drawable.bd_im_red_packet_btn_selector));
            // The text uses the same pale color in every state: fully opaque when normal and
            // partly transparent when pressed or focused.
            btnCommit.setTextColor(createColorStateList(0xfffee7a4, 0x9dfee7a4, 0x9dfee7a4, 0x9dfee7a4));
        } else {
            btnCommit.setClickable(false);
            btnCommit.setBackground(getResources().getDrawable(R.drawable.bd_im_red_packet_btn_selector2));
            btnCommit.setTextColor(getResources().getColor(R.color.bd_im_redpckt_create_tbtntxtcolor));

        }
    }

    /**
     * Limits the amount to 5 integer digits and 2 decimals, and turns a leading dot into "0.".
     */
    private InputFilter moneyFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            try {
                int dlen = dest.length();
                // Typing "." into an empty field inserts "0." so the amount never starts with a
                // dot.
                if (dlen == 0) {
                    if (source.equals(".")) {
                        return "0.";
                    }
                }
                String destText = dest.toString();
                int maxLength = MAX_INPUT_MONEY_NUM;
                // Once the text contains a dot, 3 more characters are allowed: the dot and 2
                // decimals.
                if ((dest != null) && (destText.indexOf(".") != -1)) {
                    maxLength = MAX_INPUT_MONEY_NUM + DECIMAL_DIGITS + 1;
                }
                // Below the limit, any insertion is dropped once 2 decimals exist; for example,
                // "12.34" accepts no more characters.
                if (dlen < maxLength) {
                    String[] strings = destText.split("\\.");
                    if (strings != null) {
                        if (strings.length > 1) {
                            String dotValue = strings[1];
                            int decimalCount = dotValue.length();
                            if (decimalCount == DECIMAL_DIGITS) {
                                return "";
                            }
                        }
                    }
                } else {
                    // At the limit only a dot is accepted, and only when the text is exactly 5
                    // digits long; for example, "12345" becomes "12345." and can then take 2
                    // decimals.
                    if (source.equals(".")) {
                        if (dlen != MAX_INPUT_MONEY_NUM) {
                            return "";
                        }
                    } else {
                        return "";
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    //在对应的颜色状态下返回对应的颜色值  
    private ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }

    //按指定格式格式化金额
    public String parseMoney(final String pattern, final BigDecimal bd) {
        final DecimalFormat df = new DecimalFormat(pattern);

        return df.format(bd);
    }

    /**
     * Checks the total on each edit, updates the live total display, and in group mode also checks
     * the per-packet average against the current count.
     */
    private TextWatcher moneyWatcher = new TextWatcher() {

        private int editStart;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Saves the cursor position; both exit paths below restore it.
            editStart = etMoney.getSelectionStart();
            String moneyPacket = s.toString();
            boolean isEmpty = TextUtils.isEmpty(moneyPacket);
            double realPcktMoney = 0;
            if (!isEmpty) {
                try {
                    // Text that cannot be parsed leaves the value at 0, which counts as too small.
                    realPcktMoney = Double.parseDouble(moneyPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // For example, "12.5" is shown as "12.50" inside the total display string.
            String moneyShow = parseMoney(moneyPattern, BigDecimal.valueOf(realPcktMoney));
            String showing = String.format(getResources().getString(R.string.bd_im_red_packet_moneyshow), moneyShow);
            tvMoneyShow.setText(showing);
            // A total at or below 0 shows the 0.01 minimum tip; a total over the cap shows 200 in
            // single mode or 5000 in group mode, with a different string for each.
            if (realPcktMoney <= 0) {
                tvMoneyErrTip.setText(String.format(getResources().getString(R.string.bd_im_red_packet_minmoney), "0.01"));
            } else if (realPcktMoney > PCKT_MAX_MONEY) {
                if (isNormalRedpckt) {
                    tvMoneyErrTip.setText(String.format(getResources().getString(R.string.bd_im_red_packet_maxmoney), ((int) PCKT_MAX_MONEY) + ""));
                } else {
                    tvMoneyErrTip.setText(String.format(getResources().getString(R.string.bd_im_red_packet_maxmoneyall), ((int) PCKT_MAX_MONEY) + ""));
                }
            }

            // An empty field hides the tip instead of flagging it, but the commit button stays
            // disabled either way.
            if ((realPcktMoney <= 0) || (realPcktMoney > PCKT_MAX_MONEY)) {
                if (!isEmpty) {
                    tipViewVisible(tvMoneyErrTip, true);
                    changeTextViewColor(new TextView[]{etMoney, tvMNumTip, tvMNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_maincolor));
                } else {
                    tipViewVisible(tvMoneyErrTip, false);
                    changeTextViewColor(new TextView[]{etMoney, tvMNumTip, tvMNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));
                }
                updateCommitBtnUi(false);
            } else {
                tipViewVisible(tvMoneyErrTip, false);
                changeTextViewColor(new TextView[]{etMoney, tvMNumTip, tvMNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));

                // Single mode needs no count, so a total in range is enough to enable commit; the
                // cursor is restored here because the early return skips the final setSelection.
                if (isNormalRedpckt) {
                    updateCommitBtnUi(true);
                    etMoney.setSelection(editStart);
                    return;
                }

                String numPacket = etNum.getText().toString();
                if (!TextUtils.isEmpty(numPacket)) {
                    // Parsed as a float here, so the per-packet division below uses floating
                    // point.
                    float realPcktNum = 0;
                    try {
                        realPcktNum = Float.parseFloat(numPacket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (realPcktNum > 0) {
                        if (realPcktNum <= MAX_REDPCKT_NUM) {
                            // For example, 5000 / 100 = 50 is accepted, while 5000 / 20 = 250 is
                            // over the 200 maximum per packet.
                            double everyPacket = realPcktMoney / realPcktNum;
                            if ((everyPacket > ONE_PCKT_MAX_MONEY) || (everyPacket < ONE_PCKT_MIN_MONEY)) {
                                if (everyPacket < ONE_PCKT_MIN_MONEY) {
                                    tvMoneyErrTip.setText(String.format(getResources().getString(R.string.bd_im_red_packet_minmoney), "0.01"));
                                } else {
                                    tvMoneyErrTip.setText(String.format(getResources().getString(R.string.bd_im_red_packet_maxmoney), "200"));
                                }
                                changeTextViewColor(new TextView[]{etMoney, tvMNumTip, tvMNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_maincolor));
                                tipViewVisible(tvMoneyErrTip, true);
                                updateCommitBtnUi(false);
                            } else {
                                tipViewVisible(tvMoneyErrTip, false);
                                changeTextViewColor(new TextView[]{etMoney, tvMNumTip, tvMNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));
                                updateCommitBtnUi(true);
                            }
                        } else {
                            // A count out of range disables commit; the count's tip is left as
                            // numWatcher set it.
                            updateCommitBtnUi(false);
                        }
                    } else {
                        updateCommitBtnUi(false);
                    }

                } else {
                    // With no count yet, any count error is cleared, but commit stays disabled
                    // until a count is entered.
                    tipViewVisible(tvNumErrTip, false);
                    changeTextViewColor(new TextView[]{etNum, tvNNumTip, tvNNumCell }, getResources().getColor(R.color.bd_im_redpckt_create_txtcolor));
                    updateCommitBtnUi(false);
                }

            }
            etMoney.setSelection(editStart);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bd_im_redpckt_back:
                selfFinish();
                break;
            case R.id.bd_im_redpckt_help:
                final ThemeManager.ThemeMode curTheme = ThemeManager.getThemeMode();
                // A JSON description of an intent that the host uses to open the red packet help
                // page; the night variant changes only the action bar styling.
                String intentForWebView = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;component=com.baidu.searchbox/.lightbrowser.LightBrowserActivity;S.bdsb_light_start_url=http%3A%2F%2Fmbd.baidu.com/webpage?action=help&type=redpacket;B.bdsb_append_param=true;S.showtitlebar=1;S.showtoolbar=0;S.extra_actionbar_color_str=%23d12420;S.extra_actionbar_back_btn_style=light;B.create_menu_key=0;end\",\"min_v\":\"16789248\"}";
                if (curTheme == ThemeManager.ThemeMode.NIGHT) {
                    intentForWebView = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;component=com.baidu.searchbox/.lightbrowser.LightBrowserActivity;S.bdsb_light_start_url=http%3A%2F%2Fmbd.baidu.com/webpage?action=help&type=redpacket;B.bdsb_append_param=true;S.showtitlebar=1;S.showtoolbar=0;S.extra_actionbar_color_str=%23191919;B.create_menu_key=0;end\",\"min_v\":\"16789248\"}";
                }
                PluginHostFactory.getInstance().loadUrlUseSearchBox(this, intentForWebView);

                break;
            case R.id.bd_im_redpckt_container:
                // A tap on the blank area outside the fields hides the keyboard.
                Utils.hideKeyboard(this, v);
                break;
            case R.id.bd_im_redpckt_btn_commit: {
                // uid keeps this initial value if the host's user id cannot be parsed as a long.
                long uid = 1292289335L;
                try {
                    uid = Long.parseLong(PluginHostFactory.getInstance().getUserId(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String commentText = etTextShow.getEditableText().toString();
                LogcatUtil.d(TAG, "*HB* createredpckt get comment = " + commentText);
                // An empty message falls back to the hint, which is either the caller's default
                // comment or the default string.
                if (TextUtils.isEmpty(commentText)) {
                    commentText = etTextShow.getHint().toString();
                }
                String numPacket = etNum.getText().toString();
                // Stays 0 in single mode because the count row is hidden; the single-mode request
                // does not take a count.
                int realPcktNum = 0;
                if (!TextUtils.isEmpty(numPacket)) {
                    try {
                        realPcktNum = Integer.parseInt(numPacket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String moneyPacket = etMoney.getText().toString();
                double realPcktMoney = 0;
                if (!TextUtils.isEmpty(moneyPacket)) {
                    try {
                        realPcktMoney = Double.parseDouble(moneyPacket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The amount is sent as a whole number of hundredths, e.g. 12.5 becomes 1250 after
                // the long cast; rounding keeps 0.29 at 29 where the product is 28.999...
                realPcktMoney = Math.round(realPcktMoney * 100);
                CreateRedPacketRequest crpr;
                // The single-mode request takes the contact's name, uid and id; the group request
                // takes the count, the group id and the group name.
                if (isNormalRedpckt) {
                    crpr = new CreateRedPacketRequest(this, ChatInfo.displayname, uid, PluginHostFactory.getInstance().getCuid(getApplicationContext()), ChatInfo.mContacterName, ChatInfo.mUid, ChatInfo.mContacter, (long) realPcktMoney, commentText);
                } else {
                    crpr = new CreateRedPacketRequest(this, ChatInfo.displayname, uid,  PluginHostFactory.getInstance().getCuid(getApplicationContext()), realPcktNum,(long) realPcktMoney, commentText, ChatInfo.mContacter, ChatInfo.mContacterName);
                }
                // Reset before each request so that the delayed CHECK_PAY check sees the state of
                // this payment, not of an earlier one.
                payResponse = false;
                // Final copies for the callbacks, which pass them to returnPaidPacket once payment
                // succeeds.
                final long paidUid = uid;
                final String paidComment = commentText;
                crpr.request(new HttpBase.IResultListener() {
                    @Override
                    public void onSuccess(int errorCode, String resultContent) {
                        LogcatUtil.d("", "FDEUBG CreateRedPacketRequest return ... " + resultContent);
                        String jsonResult = resultContent;
                        String cashParams = "";
                        String orderId = "";
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(jsonResult);
                            int errcode = jsonObject.getInt("error_code");
                            String errmsg = jsonObject.optString("error_msg");
                            // The unknown-status code still goes on to payment after showing the
                            // server's message; code 0 goes on silently; any other code shows a
                            // toast and stops.
                            if (errcode == RedPacketStatus.E_REDPACKET_UNKNOWN.getValue()) {
                                showToast(errmsg);
                                cashParams = jsonObject.getString("cashdesk_param");
                            } else if (errcode == 0) {
                                cashParams = jsonObject.getString("cashdesk_param");
                            } else {
                                showToast(getResources().getString(R.string.bd_im_red_packet_errtype2));
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(getResources().getString(R.string.bd_im_red_packet_errtype2));
                            PluginHostFactory.getInstance().setCrashRecord(appContext, e);
                            return;
                        }
                        // Read separately so that a missing order_id leaves an empty string and
                        // does not block payment.
                        try {
                            orderId = jsonObject.getString("order_id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = CHECK_PAY;
                        msg.obj = orderId;
                        // Queues the fallback status check for 30 seconds (30000 ms) after payment
                        // starts.
                        mHandler.sendMessageDelayed(msg, 1000 * 30);
                        final String paidOrderId = orderId;
                        PluginHostFactory.getInstance().doPay(cashParams, new PayPluginManager.PayPluginCallback() {
                            @Override
                            public void onResult(int resultCode, String resultMessage) {
                                // Set for every result code, so the delayed check is skipped even
                                // when the payment failed.
                                payResponse = true;
                                LogcatUtil.d("", "FDEBUG doPay return " + resultCode + " " + resultMessage);
                                // Result code 0 means paid; only then is the order confirmed with
                                // the server and the packet returned to the chat.
                                if (resultCode == 0) {
                                    LogcatUtil.d(TAG, resultCode + resultMessage);
                                    returnPaidPacket(paidOrderId, paidUid, paidComment);
                                } else {
                                    LogcatUtil.d(TAG, resultCode + resultMessage);
                                    showToast(RedPacketStatus.E_REDPACKET_UNPAYD.getDesc());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String resultContent) {
                        // The create request itself failed, so nothing was paid and the screen
                        // stays open.
                        showToast(getResources().getString(R.string.bd_im_red_packet_enetworkerr));
                    }
                });
            }
            break;
            default:
                break;
        }

    }

    /**
     * Asks the server whether the order is paid. A paid order's packet goes back to the chat as
     * the content of a RedPackMsg (RED_PACKET_MSG_KEY) and the screen closes; otherwise it stays.
     */
    private void returnPaidPacket(String orderId, final long uid, final String comment) {
        new PaySuccessCheckRequest(appContext, orderId).request(new HttpBase.IResultListener() {
            @Override
            public void onSuccess(int errorCode, String resultContent) {
                try {
                    JSONObject result = new JSONObject(resultContent);
                    // A non-zero error_code shows the server's message, and the screen stays open.
                    if (result.getInt("error_code") != 0) {
                        showToast(result.optString("error_msg"));
                        return;
                    }
                    // Builds the message body from the server's master_redpacket_id, the sender's
                    // display name and uid, and the message text used for the order.
                    JSONObject content = new JSONObject();
                    content.put("redpacket_id", result.getString("master_redpacket_id"));
                    content.put("send_name", ChatInfo.displayname);
                    content.put("sender_uid", String.valueOf(uid));
                    content.put("wish", comment);
                    final Intent data = new Intent().putExtra(RED_PACKET_MSG_KEY, content.toString());
                    // setResult is called before selfFinish so the result reaches the caller; both
                    // run through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, data);
                            selfFinish();
                        }
                    });
                } catch (JSONException e) {
                    // Also reached when the response lacks master_redpacket_id.
                    showToast(getResources().getString(R.string.bd_im_red_packet_errtype2));
                }
            }

            @Override
            public void onFailure(int errorCode, String resultContent) {
                showToast(getResources().getString(R.string.bd_im_red_packet_enetworkerr));
            }
        });
    }

    /**
     * Null or empty arrays are ignored and null entries are skipped; EditText extends TextView, so
     * the input fields can be recolored together with their labels.
     */
    private void changeTextViewColor(TextView[] views, int color) {
        try {
            if (views == null) {
                return;
            }
            if (!(views.length > 0)) {
                return;
            }

            for (TextView tView : views) {
                if (tView == null) {
                    continue;
                }
                if (!(tView instanceof TextView)) {
                    continue;
                }
                tView.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so a tip keeps its space and the layout does not
     * shift; visibility is changed only when it differs.
     */
    private void tipViewVisible(TextView tv, boolean isVisible) {
        if (tv == null) {
            return;
        }
        int curVisiable = tv.getVisibility();
        if (isVisible) {
            if (curVisiable == View.VISIBLE) {
                return;
            } else {
                tv.setVisibility(View.VISIBLE);
            }
        } else {
            if (curVisiable == View.INVISIBLE) {
                return;
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes through selfFinish so the exit animation is applied before the default back
        // handling runs.
        selfFinish();
        super.onBackPressed();
    }

    /**
     * The back button, the back key and a returned packet all close the screen here, so the
     * vertical-out animation matches the vertical-in used in onCreate.
     */
    private void selfFinish() {
        finish();
        BaseAnimUtil.activityAnimVertialOut(CreateRedPacketActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Detaches both watchers so that no text change runs their checks after destruction.
        try {
            if (etMoney != null) {
                etMoney.removeTextChangedListener(moneyWatcher);
            }
            if (etNum != null) {
                etNum.removeTextChangedListener(numWatcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
