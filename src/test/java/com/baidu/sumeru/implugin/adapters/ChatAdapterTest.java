/*
 * Drives the chat list adapter through real ActivityChat screens. Each test loads generated
 * messages into a fresh HostIMManager and opens the chat with a given invoker JSON. It then asks
 * the list's adapter for row views: with no convertView to prove each type inflates, and with an
 * earlier row as convertView to prove that a reused view drops fields the old message set.
 */
package com.baidu.sumeru.implugin.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.util.PluginConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {

    /**
     * Thirteen type codes, sent with from equal to the contacter, so they are listed as coming
     * from the other side.
     */
    private static final int[] RECEIVED = {0, 18, 32, 1, 2, 8, 16, 29, 33, 10000, 2010, 2011, 77};
    /**
     * Four type codes used for the public-account chat, where contacter and from are both the
     * account 700.
     */
    private static final int[] PUSHED = {8, 9, 12, 21};

    @Before
    public void signIn() {
        System.setProperty("host.uid", "100");
        System.setProperty("host.uk", "100");
        // Sets what Environment.getExternalStorageState reports during the test to mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Each call registers a new manager in place of any earlier one, then passes chatJson as the
     * INVOKER_JSON extra; buildActivity supplies the activity class, so the intent needs no
     * component.
     */
    private ListView open(String chatJson, String msgs) throws Exception {
        HostIMManager im = new HostIMManager();
        im.load("{\"messages\":[" + msgs + "]}");
        PluginInvoker.registerManager(PluginInvoker.MANAGER_IM, im);
        Intent intent = new Intent().putExtra(PluginConstant.INVOKER_JSON, chatJson);
        Activity chat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
        return (ListView) chat.findViewById(R.id.bd_im_listView);
    }

    /**
     * Example: types {0, 1}, contacter 501, from 100 give
     * {"type":0,"contacter":501,"from":100,"content":{"text":"t"}},{"type":1,...same fields}; a
     * comma goes before every entry but the first, because the builder is empty only then.
     */
    private static String msgs(int[] types, long contacter, long from) {
        StringBuilder json = new StringBuilder();
        for (int type : types) {
            json.append(json.length() == 0 ? "" : ",").append("{\"type\":").append(type)
                    .append(",\"contacter\":").append(contacter).append(",\"from\":").append(from)
                    .append(",\"content\":{\"text\":\"t\"}}");
        }
        return json.toString();
    }

    /** Every row of the list, header and footer included, gets a view from its item. */
    private static void drawAll(ListView list, int rows) {
        ListAdapter adapter = list.getAdapter();
        // The list's adapter also counts header and footer views, so those are subtracted to get
        // the number of message rows.
        assertEquals(rows, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView makes the adapter build each row from scratch, which
            // shows that every type has a layout that inflates.
            assertNotNull(adapter.getView(i, null, list));
        }
    }

    @Test
    public void everyReceivedAndSentTypeIsDrawn() throws Exception {
        ListView list = open("{\"type\":0,\"uid\":501}",
                msgs(RECEIVED, 501, 501) + "," + msgs(new int[] {0, 1, 2, 8, 16, 10000}, 501, 100));
        drawAll(list, RECEIVED.length + 6);
    }

    @Test
    public void noticeRowsShowTheirWords() throws Exception {
        ListView list = open("{\"type\":0,\"uid\":501}", msgs(new int[] {2010, 2001}, 501, 501));
        for (int i = 0; i < 2; i++) {
            // Message rows start after the header views, so row i is read at headerCount + i.
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            assertEquals("t", ((TextView) row.findViewById(R.id.bd_im_chating_notice)).getText().toString());
        }
    }

    @Test
    public void longPressOnASchemaNoticeOffersItsActions() throws Exception {
        ListView list = open("{\"type\":0,\"uid\":501}", msgs(new int[] {2011}, 501, 501));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Checked before the long press, so the dialog found afterwards can only come from it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        row.findViewById(R.id.bd_im_chating_notice).performLongClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A recycled goods, evaluation or sent red packet row shows the new message, not what the old one left. */
    @Test
    public void recycledRowsShowOnlyTheirOwnMessage() throws Exception {
        // Six messages in pairs: two goods (29), two evaluations (33) and two red packets (16)
        // sent from uid 100; in each pair the second message lacks fields that the first one set.
        ListView list = open("{\"type\":0,\"uid\":501}", "{\"type\":29,\"contacter\":501,\"content\":"
                + "{\"title\":\"A\",\"shop_name\":\"Shop A\"}},{\"type\":29,\"contacter\":501,\"content\":"
                + "{\"title\":\"B\",\"coupon\":5,\"jump_name\":\"Mall\"}},{\"type\":33,\"contacter\":501,"
                + "\"content\":{\"text\":\"Q\",\"items\":[{\"title\":\"Good\",\"callback_key\":\"k\"}]}},"
                + "{\"type\":33,\"contacter\":501,\"content\":{\"text\":\"R\"}},{\"type\":16,\"contacter\":501,"
                + "\"from\":100,\"content\":{\"wish\":\"Cheers\"}},{\"type\":16,\"contacter\":501,\"from\":100}");
        int first = list.getHeaderViewsCount();
        View goods = list.getAdapter().getView(first, null, list);
        assertEquals(View.GONE, goods.findViewById(R.id.bd_im_chat_goods_coupon).getVisibility());
        // Passing the first goods row as convertView must give back that same view, filled for the
        // second goods message.
        assertEquals(goods, list.getAdapter().getView(first + 1, goods, list));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.bd_im_chat_goods_coupon).getVisibility());
        assertEquals(View.VISIBLE, goods.findViewById(R.id.bd_im_chat_goods_coupon_price).getVisibility());
        // The second goods message has coupon 5 and jump_name but no shop_name, so the coupon
        // views turn visible and the shop text left by Shop A is cleared.
        assertEquals("", ((TextView) goods.findViewById(R.id.bd_im_chat_goods_shop)).getText().toString());
        assertEquals(View.VISIBLE, goods.findViewById(R.id.bd_im_chat_goods_source).getVisibility());

        View evaluation = list.getAdapter().getView(first + 2, null, list);
        TextView titles = (TextView) evaluation.findViewById(R.id.bd_im_chating_msg_evaluation_content);
        assertEquals("Good", titles.getText().toString());
        // The second evaluation has no items, so the title text left by the first one must become
        // empty.
        list.getAdapter().getView(first + 3, evaluation, list);
        assertEquals("", titles.getText().toString());

        View packet = list.getAdapter().getView(first + 4, null, list);
        TextView wish = (TextView) packet.findViewById(R.id.bd_im_chating_msg_content);
        assertEquals("Cheers", wish.getText().toString());
        list.getAdapter().getView(first + 5, packet, list);
        // A red packet without a wish falls back to the bd_im_red_packet_wish string.
        assertEquals(list.getContext().getString(R.string.bd_im_red_packet_wish), wish.getText().toString());
    }

    @Test
    public void publicAccountPushesAreDrawn() throws Exception {
        // Type 80 with paid 700 opens a public-account chat, and its pushes come from that
        // account.
        ListView list = open("{\"type\":80,\"paid\":700}", msgs(PUSHED, 700, 700));
        drawAll(list, PUSHED.length);
    }
}
