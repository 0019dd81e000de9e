/*
 * Shows who sent a red packet, its wish, what the signed-in user received and each receiver's
 * share. onCreate builds the list with a header (sender, amounts, record line) and a footer, then
 * loadDetail sends QueryRedPacketInfo for the master id taken from the intent. The reply is moved
 * to the UI thread, where showDetail fills the header and the receiver list, or showError swaps
 * the list for the error text. DetailAdapter draws its rows from mReceivers, which showDetail
 * replaces on each reply.
 */
package com.baidu.sumeru.implugin.redpacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.redpacket.api.QueryRedPacketInfo;
import com.baidu.sumeru.implugin.redpacket.model.RecvUserInfo;
import com.baidu.sumeru.implugin.redpacket.model.RedPackageDetail;
import com.baidu.sumeru.implugin.redpacket.model.UserInfo;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Details of one red packet, keyed by the "master_redpacket_id" extra: the sender and wish, the
 * amount the signed-in user got, and the list of who received how much.
 */
public class GrabRedPacketDetailActivity extends MAFragmentActivity {
    private static final String TAG = "GrabRedPacketDetailActivity";

    private ListView mListView;
    private TextView mErrView;
    private ImageView mBack;
    private ImageView mSenderIcon;
    private TextView mOwnerTxt;
    private TextView mCommentTxt;
    private TextView mMoneyTxt;
    private TextView mC2cTipTxt;
    private TextView mRecordTxt;

    /**
     * Backs DetailAdapter. Only showDetail changes it, on the UI thread, and it notifies the
     * adapter afterwards.
     */
    private final List<RecvUserInfo> mReceivers = new ArrayList<>();
    private DetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_red_packet_grab_detail);

        mBack = (ImageView) findViewById(R.id.bd_im_reddetail_back_left);
        mListView = (ListView) findViewById(R.id.bd_im_redpckt_grabdetail);
        mErrView = (TextView) findViewById(R.id.bd_im_redpckt_grabdetail_err);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the list as parent but not attached, so the list's layout params apply
        // once addHeaderView adds it.
        View header = inflater.inflate(R.layout.bd_im_red_packet_grabdetail_header, mListView, false);
        mSenderIcon = (ImageView) header.findViewById(R.id.bd_im_redpckt_grabdetail_icon);
        mOwnerTxt = (TextView) header.findViewById(R.id.bd_im_redpckt_tv_owner);
        mCommentTxt = (TextView) header.findViewById(R.id.bd_im_redpckt_tv_comment);
        mMoneyTxt = (TextView) header.findViewById(R.id.bd_im_redpckt_tv_money);
        mC2cTipTxt = (TextView) header.findViewById(R.id.bd_im_redpckt_detail_grabc2csuccesstip);
        mRecordTxt = (TextView) header.findViewById(R.id.bd_im_redpckt_detail_myrecord);
        View footer = inflater.inflate(R.layout.bd_im_red_packet_grabdetail_footer, mListView, false);

        // Header and footer are added before setAdapter and are not selectable. The adapter's
        // positions count only receivers.
        mListView.addHeaderView(header, null, false);
        mListView.addFooterView(footer, null, false);
        mAdapter = new DetailAdapter();
        mListView.setAdapter(mAdapter);

        // The back icon follows the current theme before any data arrives.
        onThemeChanged();
        loadDetail(getIntent().getStringExtra("master_redpacket_id"));
    }

    /**
     * Asks the server for the packet's details as the signed-in user; type is 1 for a one-to-one
     * chat and 2 for a group chat.
     */
    private void loadDetail(String masterId) {
        // A user id that is not a number is logged, and the query then goes out with uid 0.
        String userId = PluginHostFactory.getInstance().getUserId(this);
        long uid = 0;
        try {
            uid = Long.parseLong(userId);
        } catch (Exception e) {
            LogcatUtil.e(TAG, "*HB* detail uid = " + userId);
        }
        // Group chats query as type 2; every other category, public accounts included, queries as
        // type 1.
        int type = ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP ? 2 : 1;
        QueryRedPacketInfo query = new QueryRedPacketInfo(this, uid, type, masterId);
        query.request(new HttpBase.IResultListener() {
            @Override
            public void onSuccess(int statusCode, final String result) {
                // Either 0 or 200 counts as a good transport status. The body's own error code is
                // checked later, in showDetail.
                final boolean ok = statusCode == 0 || statusCode == 200;
                // The listener may run off the main thread, so all view work is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            showDetail(new RedPackageDetail(result));
                        } else {
                            showError();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError();
                    }
                });
            }
        });
    }

    /**
     * Fills the header and the receiver list; a reply with an error code other than 0 shows the
     * error text instead.
     */
    private void showDetail(RedPackageDetail detail) {
        // This is the error code inside the parsed body, so an HTTP success can still end in the
        // error view.
        if (detail.getErrorCode() != 0) {
            LogcatUtil.e(TAG, "*HB* detail errcode=" + detail.getErrorCode() + ", msg=" + detail.getErrorMsg());
            showError();
            return;
        }
        // Brings the list back in case an earlier reply had hidden it.
        mErrView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        UserInfo sender = detail.getSender();
        // Without a sender, the name and avatar keep whatever they showed before.
        if (sender != null) {
            mOwnerTxt.setText(sender.getName());
            ImageLoader.getInstance().displayImage(sender.getAvatar(), mSenderIcon,
                    IMPluginApplication.getImageOptions4My());
        }
        mCommentTxt.setText(detail.getComment());

        // The amount line and the one-to-one tip show only when the signed-in user got money.
        if (detail.getMyGrabAmount() > 0) {
            mMoneyTxt.setText(getString(R.string.bd_im_red_packet_moneyshow, formatMoney(detail.getMyGrabAmount())));
            mMoneyTxt.setVisibility(View.VISIBLE);
            mC2cTipTxt.setVisibility(ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C
                    ? View.VISIBLE : View.GONE);
        } else {
            mMoneyTxt.setVisibility(View.GONE);
            mC2cTipTxt.setVisibility(View.GONE);
        }
        // Example: 3 of 5 packets taken and 1250 of 2000 given fill the string with 3, 5, "12.50"
        // and "20.00".
        mRecordTxt.setText(getString(R.string.bd_im_red_packet_detairecord, detail.getGrabCount(),
                detail.getPckNum(), formatMoney(detail.getGrabAmount()), formatMoney(detail.getPckAmount())));

        // The old list is cleared first, so a null receiver list shows no rows.
        mReceivers.clear();
        if (detail.getReceivers() != null) {
            mReceivers.addAll(detail.getReceivers());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the whole list, header included, leaving only the error text.
     */
    private void showError() {
        mListView.setVisibility(View.GONE);
        mErrView.setVisibility(View.VISIBLE);
    }

    /**
     * Amounts come in hundredths of a yuan: 1250 gives "12.50".
     */
    private static String formatMoney(long amount) {
        // Locale.US keeps the decimal separator a dot whatever the device locale, and 5 gives
        // "0.05".
        return String.format(Locale.US, "%.2f", amount / 100.0);
    }

    private void onThemeChanged() {
        // If the theme lookup fails, the layout's default icon stays.
        try {
            mBack.setImageDrawable(ContextCompat.getDrawable(this,
                    ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_reddetail_back)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One row per receiver: name, time, amount, and the best-luck mark.
     */
    private class DetailAdapter extends BaseAdapter {

        /**
         * Created once per adapter and used only from getView, on the UI thread.
         */
        private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return mReceivers.size();
        }

        @Override
        public Object getItem(int position) {
            return mReceivers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and every field is set below, so nothing from a recycled row
            // carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(GrabRedPacketDetailActivity.this).inflate(
                        R.layout.bd_im_red_packet_grabdetail_item, parent, false);
            }
            RecvUserInfo info = mReceivers.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.bd_im_redpckt_grabdetailitem_name);
            TextView time = (TextView) convertView.findViewById(R.id.bd_im_redpckt_grabdetailitem_time);
            TextView money = (TextView) convertView.findViewById(R.id.bd_im_redpckt_grabdetailitem_money);
            TextView lucky = (TextView) convertView.findViewById(R.id.bd_im_redpckt_grabdetailitem_lucky);

            // An empty name falls back to the receiver's uid, shown as text.
            name.setText(TextUtils.isEmpty(info.getmReceiverName())
                    ? String.valueOf(info.getmReceiverUid()) : info.getmReceiverName());
            name.setTextColor(ContextCompat.getColor(GrabRedPacketDetailActivity.this,
                    ThemeManager.getCurrentThemeRes(GrabRedPacketDetailActivity.this,
                            R.color.bd_im_redpckt_detail_textcolor)));
            // create_time is in seconds, like the time the requests send.
            time.setText(mFormat.format(new Date(info.getmCreateTime() * 1000)));
            money.setText(getString(R.string.bd_im_red_packet_moneyshow, formatMoney(info.getmAmount())));
            // Only the value 1 marks the luckiest receiver; any other value hides the mark.
            lucky.setVisibility(info.getmIsLuckiest() == 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
