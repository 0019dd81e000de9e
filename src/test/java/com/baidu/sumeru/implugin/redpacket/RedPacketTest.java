/*
 * Drives the red packet flow under Robolectric against a RedPacketServer started before each test.
 * A test opens a chat, the "more" panel asks the server whether to show the entry, the create
 * screen pays through the registered HostPayManager, and the contact grabs and views the packet.
 * The requests are answered on worker threads, so the helpers run the main looper until a
 * condition holds or five seconds pass. Teardown stops the server, clears the env property and
 * registers a plain HostPayManager again, so a cashier installed by one test is not left for the
 * next.
 */
package com.baidu.sumeru.implugin.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.RedPackMsg;
import com.baidu.searchbox.plugin.api.PayPluginManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.searchbox.plugin.host.HostPayManager;
import com.baidu.searchbox.plugin.host.HostUtilityManager;
import com.baidu.searchbox.plugin.host.RedPacketServer;
import com.baidu.sumeru.implugin.MainLooper;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.redpacket.api.QueryRedPacketInfo;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.util.PluginConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /** The host's cashier when the user pays: it tells the red packet server and answers paid. */
    public static class PayingHost extends HostPayManager {
        /**
         * Set by the test before this cashier is registered. doPay forwards each order to it.
         */
        RedPacketServer server;

        @Override
        public void doPay(String payInfo, PayPluginManager.PayPluginCallback callback) {
            // The order string is recorded in the static list the tests inspect. server.pay then
            // runs before the callback, so the server already holds the payment when the plugin
            // acts on RESULT_PAID.
            payRequests.add(payInfo);
            server.pay(payInfo);
            callback.onResult(RESULT_PAID, "paid");
        }
    }

    private RedPacketServer server;

    @Before
    public void startServer() throws Exception {
        // Set before the server starts and cleared again in stopServer.
        System.setProperty("host.imsdk.env", "1");
        server = RedPacketServer.start();
        // payRequests is static on HostPayManager, so it is emptied for each test.
        HostPayManager.payRequests.clear();
        PluginInvoker.registerManager(PluginInvoker.MANAGER_PAY, new HostPayManager());
        // Every media source reports a duration of 100 and no preparation delay. Without this,
        // ShadowMediaPlayer refuses data sources it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("host.imsdk.env");
        // Replaces any PayingHost a test registered with a plain pay manager.
        PluginInvoker.registerManager(PluginInvoker.MANAGER_PAY, new HostPayManager());
    }

    /** Opens the C2C chat with contact as user uid (uk the same), on the given IM stand-in. */
    private static ActivityChat openChat(HostIMManager im, long uid, long contact) {
        // Example: a contact of 200 gives the invoker JSON {"type":0,"uid":200}. get() returns the
        // activity after setup has created, started and resumed it.
        return chatController(im, uid, "{\"type\":0,\"uid\":" + contact + "}").get();
    }

    /** Opens the chat that invokerJson names as user uid (uk the same), on the given IM stand-in. */
    private static ActivityController<ActivityChat> chatController(HostIMManager im, long uid, String invokerJson) {
        // These are set before setup(), so they are in place while the activity is created.
        System.setProperty("host.uid", String.valueOf(uid));
        System.setProperty("host.uk", String.valueOf(uid));
        System.setProperty("host.displayname", "user" + uid);
        // Registering im replaces the previous IM manager. This lets the sender and the receiver
        // in one test each keep their own messages.
        PluginInvoker.registerManager(PluginInvoker.MANAGER_IM, im);
        Intent intent = new Intent().putExtra(PluginConstant.INVOKER_JSON, invokerJson);
        return Robolectric.buildActivity(ActivityChat.class, intent).setup();
    }

    /** Runs the main looper until the condition holds (the requests answer on a worker thread). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Fails the test if the condition still does not hold after 5000 ms.
        assertTrue(MainLooper.idleUntil(condition, 5000));
    }

    /** Opens the "more" panel and returns its grid once the server has had time to answer isshow. */
    private GridView openMorePanel(ActivityChat chat) throws Exception {
        // Counting the server's paths before the click lets the wait notice the new request. The
        // 300 ms sleep and the extra idle then give the answer time to reach the main looper
        // before the grid is read.
        int before = server.paths.size();
        chat.findViewById(R.id.bd_im_chat_input_right_btn).performClick();
        waitFor(() -> server.paths.size() > before);
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (GridView) chat.findViewById(R.id.bd_im_chat_gridview);
    }

    /** Taps the red packet entry, the grid's third cell once the server allowed it. */
    private void tapRedPacketCell(ActivityChat chat) throws Exception {
        GridView grid = openMorePanel(chat);
        // The grid has 2 cells without the entry and 3 with it, with the red packet at index 2.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        View cell = grid.getAdapter().getView(2, null, grid);
        // The title check makes sure that index 2 really is the red packet entry before its image
        // is clicked.
        assertEquals("Red packet", ((TextView) cell.findViewById(R.id.bd_im_chat_item_title)).getText().toString());
        cell.findViewById(R.id.bd_im_chat_item_img).performClick();
    }

    /** Taps the red packet entry and opens the create screen it asks for (request 102). */
    private Intent tapRedPacketEntry(ActivityChat chat) throws Exception {
        tapRedPacketCell(chat);
        ShadowActivity shadow = Shadows.shadowOf(chat);
        // The create screen starts only after a server answer, so the test waits for it instead of
        // checking right away.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(0x66, started.requestCode);
        return started.intent;
    }

    /** Fills the single packet form with yuan and the greeting and sends it. */
    private static CreateRedPacketActivity sendForm(Intent intent, String yuan, String greeting) {
        // The activity is built with the intent the chat asked for, so the extras the chat set
        // reach the form.
        CreateRedPacketActivity create = Robolectric.buildActivity(CreateRedPacketActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.bd_im_redpckt_et_money)).setText(yuan);
        ((EditText) create.findViewById(R.id.bd_im_redpckt_et_content)).setText(greeting);
        create.findViewById(R.id.bd_im_redpckt_btn_commit).performClick();
        return create;
    }

    private static View lastRow(ActivityChat chat) {
        ListView list = (ListView) chat.findViewById(R.id.bd_im_listView);
        // Takes the last laid-out child above the footers, which is the newest message row.
        return list.getChildAt(list.getChildCount() - 1 - list.getFooterViewsCount());
    }

    /** The open button of the grab window, when it shows. */
    private static View grabButton(ShadowWindowManagerImpl windows) {
        // Looks through every window added to the window manager and picks the one holding the
        // grab button. It returns null when no such window is showing.
        for (View window : windows.getViews()) {
            if (window.findViewById(R.id.bd_im_redpckt_tv_grab) != null) {
                return window.findViewById(R.id.bd_im_redpckt_tv_grab);
            }
        }
        return null;
    }

    @Test
    public void paidPacketIsGrabbedOnceByTheContactWhoSeesItsAmount() throws Exception {
        // This test's cashier answers paid, whereas the default manager registered in setup does
        // not.
        PayingHost cashier = new PayingHost();
        cashier.server = server;
        PluginInvoker.registerManager(PluginInvoker.MANAGER_PAY, cashier);
        HostIMManager senderIm = new HostIMManager();
        ActivityChat chat = openChat(senderIm, 100, 200);
        Intent createIntent = tapRedPacketEntry(chat);
        // The extra marks the single-packet form, which is the form sendForm fills.
        assertTrue(createIntent.getBooleanExtra("is_normal_redpckt_key", false));

        CreateRedPacketActivity create = sendForm(createIntent, "1.5", "Happy new year");
        // The create screen finishes only after the payment answer, so the test waits for it.
        waitFor(create::isFinishing);
        ShadowActivity created = Shadows.shadowOf(create);
        assertEquals(Activity.RESULT_OK, created.getResultCode());
        // Robolectric does not carry a result between activities that were built separately. The
        // chat is handed the create screen's result directly, then the looper is idled so the send
        // runs.
        Shadows.shadowOf(chat).receiveResult(createIntent, Activity.RESULT_OK, created.getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The single stored message is reused below as the content the receiver gets.
        assertEquals(1, senderIm.messages.size());
        RedPackMsg sent = (RedPackMsg) senderIm.messages.get(0);
        assertEquals("Happy new year", sent.getWish());
        assertEquals(200, sent.getContacter());
        assertEquals(ChatMsg.STATUS_SENT, sent.getStatus());

        // The contact gets the message and taps it: grab, then open in the window. The row shows
        // another packet before the answer comes; the window is still the tapped one's.
        HostIMManager receiverIm = new HostIMManager();
        // The receiver holds two type-16 messages from user 100: first a packet with the id
        // "other", then the sent packet, whose content is embedded unchanged. The last row is
        // therefore the paid packet.
        receiverIm.load("{\"messages\":[{\"type\":16,\"contacter\":100,\"from\":100,\"content\":"
                + "{\"redpacket_id\":\"other\",\"wish\":\"Other\"}},{\"type\":16,\"contacter\":100,"
                + "\"from\":100,\"content\":" + sent.getMsgContent() + "}]}");
        ActivityChat receiverChat = openChat(receiverIm, 200, 100);
        ListView list = (ListView) receiverChat.findViewById(R.id.bd_im_listView);
        View row = lastRow(receiverChat);
        row.findViewById(R.id.bd_im_chating_msg_content_layout).performClick();
        // Rebinds the tapped row view to position 0, the "other" packet, while the answer is still
        // pending. The greeting check then shows that the window follows the tapped message and
        // not what the row now displays.
        list.getAdapter().getView(list.getHeaderViewsCount(), row, list);
        ShadowWindowManagerImpl windows = Shadow.extract(receiverChat.getSystemService(Context.WINDOW_SERVICE));
        waitFor(() -> grabButton(windows) != null);
        assertEquals("Happy new year", ((TextView) grabButton(windows).getRootView()
                .findViewById(R.id.bd_im_redpckt_tv_grabcomment)).getText().toString());
        // Binds the row back to position 1, the paid packet, before the button is pressed.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list);
        ShadowActivity receiver = Shadows.shadowOf(receiverChat);
        while (receiver.getNextStartedActivity() != null) {
            // Drops the screens started so far (the create screen).
        }
        // Pressing open starts the detail screen, which is read from the receiver's started
        // activities.
        grabButton(windows).performClick();
        waitFor(() -> receiver.peekNextStartedActivity() != null);
        Intent detailIntent = receiver.getNextStartedActivity();
        assertEquals(GrabRedPacketDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(GrabRedPacketDetailActivity.class, detailIntent).setup().get();
        TextView money = (TextView) detail.findViewById(R.id.bd_im_redpckt_tv_money);
        waitFor(() -> money.getVisibility() == View.VISIBLE);
        // The 1.5 entered in the form is shown with two decimals as 1.50.
        assertEquals("1.50 yuan", money.getText().toString());
        assertEquals("Happy new year", ((TextView) detail.findViewById(R.id.bd_im_redpckt_tv_comment)).getText().toString());

        // A second tap is refused by the server (already received) and goes to the details.
        lastRow(receiverChat).findViewById(R.id.bd_im_chating_msg_content_layout).performClick();
        waitFor(() -> receiver.peekNextStartedActivity() != null);
        assertEquals(GrabRedPacketDetailActivity.class.getName(),
                receiver.getNextStartedActivity().getComponent().getClassName());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After the refused second tap no grab window is showing. The last path the server saw is
        // the grab request that was refused.
        assertEquals(null, grabButton(windows));
        List<String> paths = server.paths;
        assertEquals("/regular/redpacket/grab", paths.get(paths.size() - 1));
    }

    @Test
    public void unpaidAnswerShowsNotPaidAndSendsNothing() throws Exception {
        HostIMManager im = new HostIMManager();
        ActivityChat chat = openChat(im, 100, 200);
        Intent createIntent = tapRedPacketEntry(chat);
        // 1.15 yuan is entered, with an empty greeting.
        CreateRedPacketActivity create = sendForm(createIntent, "1.15", "");
        waitFor(() -> "Red packet not paid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, HostPayManager.payRequests.size());
        // The order is for the amount entered, to the cent.
        assertTrue(HostPayManager.payRequests.get(0), HostPayManager.payRequests.get(0).endsWith("&amount=115"));
        assertEquals("1/0", server.counts());
        // The create screen stays open with a cancelled result, so the chat gets nothing to send.
        assertFalse(create.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(create).getResultCode());
        assertEquals(0, im.messages.size());
    }

    @Test
    public void aFailedDetailRequestReachesOnFailure() throws Exception {
        // The server is stopped before the request, so the request cannot connect.
        server.stop();
        // The array records which callback fired. The wait is needed because the callback arrives
        // later.
        final String[] heard = new String[1];
        new QueryRedPacketInfo(RuntimeEnvironment.getApplication(), 200, 1, "rp1").request(new HttpBase.IResultListener() {
            @Override
            public void onSuccess(int statusCode, String result) {
                heard[0] = "success";
            }

            @Override
            public void onFailure(int statusCode, String result) {
                heard[0] = "failure";
            }
        });
        waitFor(() -> heard[0] != null);
        assertEquals("failure", heard[0]);
    }

    @Test
    public void entryShowsOnlyWhenTheServerAllows() throws Exception {
        // The server refuses isshow, so the panel keeps its two base cells.
        server.showRedPacket = false;
        ActivityChat chat = openChat(new HostIMManager(), 100, 200);
        assertEquals(2, openMorePanel(chat).getAdapter().getCount());

        // A public-account chat leaves the entry out without asking the server.
        server.showRedPacket = true;
        int asked = server.paths.size();
        // This type-80 chat is built directly with the invoker JSON, so the properties and IM
        // manager from the previous openChat still apply.
        Intent intent = new Intent().putExtra(PluginConstant.INVOKER_JSON, "{\"type\":80,\"paid\":700}");
        chat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
        chat.findViewById(R.id.bd_im_chat_input_right_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((GridView) chat.findViewById(R.id.bd_im_chat_gridview)).getAdapter().getCount());
        // No new path on the server means the panel never asked about this chat.
        assertEquals(asked, server.paths.size());
    }

    @Test
    public void unauthorisedGrabInAGroupOpensTheAuthPage() throws Exception {
        // The server treats user 100, the viewer of this group chat, as unauthorised.
        server.unauthorised.add(100L);
        HostIMManager im = new HostIMManager();
        // Group 9001 has 3 members and holds a single category-1 packet message sent by user 100.
        im.load("{\"groups\":[{\"groupid\":\"9001\",\"name\":\"Club\",\"num\":3}],\"messages\":[{\"type\":16,"
                + "\"category\":1,\"contacter\":9001,\"from\":100,\"content\":{\"redpacket_id\":\"rp9\"}}]}");
        ActivityChat chat = chatController(im, 100, "{\"type\":1,\"uid\":9001}").get();
        // openedUrls is static. It is cleared after the chat has opened, so only URLs opened by
        // the tap are counted.
        HostUtilityManager.openedUrls.clear();
        lastRow(chat).findViewById(R.id.bd_im_chating_msg_content_layout).performClick();
        waitFor(() -> !HostUtilityManager.openedUrls.isEmpty());
        assertEquals("https://wallet.example/auth/0/wap_auth?service_type=1037&ru=http://www.portal.example"
                + "&back_url=http://www.portal.example", HostUtilityManager.openedUrls.get(0));
    }

    @Test
    public void unauthorisedSenderGetsTheForbidToastAndNoCreateScreen() throws Exception {
        // The same unauthorised user now tries to create a packet rather than grab one.
        server.unauthorised.add(100L);
        ActivityChat chat = openChat(new HostIMManager(), 100, 200);
        tapRedPacketCell(chat);
        waitFor(() -> chat.getString(R.string.bd_im_red_packetcreate_forbid).equals(ShadowToast.getTextOfLatestToast()));
        // A forbidden create must not start any screen for a result.
        assertEquals(null, Shadows.shadowOf(chat).peekNextStartedActivityForResult());
    }

    @Test
    public void chatLeftBeforeTheIscreateAnswerOpensNoCreateScreen() throws Exception {
        ActivityController<ActivityChat> controller = chatController(new HostIMManager(), 100, "{\"type\":0,\"uid\":200}");
        ActivityChat chat = controller.get();
        GridView grid = openMorePanel(chat);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        int asked = server.paths.size();
        // The click and the destroy both happen while this thread holds the server's lock. The
        // chat is therefore gone before any answer to iscreate can be sent.
        synchronized (server) {
            // The server answers iscreate only once the chat is gone.
            grid.getAdapter().getView(2, null, grid).findViewById(R.id.bd_im_chat_item_img).performClick();
            controller.pause().stop().destroy();
        }
        // Waits for the request to arrive, then sleeps and idles so a late answer reaches the main
        // looper. There it must open nothing.
        waitFor(() -> server.paths.size() > asked);
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, Shadows.shadowOf(chat).peekNextStartedActivityForResult());
    }
}
