/*
 * Exercises the input area of ActivityChat for contact 501. It covers sending typed text, skipping
 * blank text, resending a failed message, keeping a draft across reopening, inserting and deleting
 * emoji, switching panels, and the long-press menu. FailingIM is registered as the IM manager so
 * one send can be made to fail. Every other call goes to HostIMManager, whose messages list the
 * tests compare with the rows shown.
 */
package com.baidu.sumeru.implugin.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.searchbox.plugin.api.IMPluginManager;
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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InputFragmentTest {

    /** The stand-in, except that a send fails while failNext is set. */
    public static class FailingIM extends HostIMManager {
        /**
         * A one-shot flag: a test sets it, and the first send it fails clears it.
         */
        boolean failNext;

        @Override
        public synchronized void sendMessage(ChatMsg msg, IMPluginManager.IPluginSendMessageListener listener) {
            // Reports -1 to the listener without calling super, so nothing is stored. Resetting
            // the flag lets the next send, such as a resend, go through.
            if (failNext) {
                failNext = false;
                listener.onSendMessageResult(-1, msg);
                return;
            }
            super.sendMessage(msg, listener);
        }
    }

    private FailingIM im;
    private ActivityController<ActivityChat> chat;

    @Before
    public void openChat() {
        System.setProperty("host.uid", "100");
        System.setProperty("host.uk", "100");
        im = new FailingIM();
        PluginInvoker.registerManager(PluginInvoker.MANAGER_IM, im);
        chat = open();
    }

    private static ActivityController<ActivityChat> open() {
        // The same invoker JSON is used every time, so reopening returns to the same conversation.
        // The draft test relies on this.
        Intent intent = new Intent().putExtra(PluginConstant.INVOKER_JSON, "{\"type\":0,\"uid\":501}");
        return Robolectric.buildActivity(ActivityChat.class, intent).setup();
    }

    private View view(int id) {
        return chat.get().findViewById(id);
    }

    private EditText input() {
        return (EditText) view(R.id.bd_im_chat_input_txt);
    }

    private void send(String text) {
        input().setText(text);
        view(R.id.send_txt_btn).performClick();
        // Idles so the updates the send posts have landed before the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) view(R.id.bd_im_listView);
    }

    private int rows() {
        return list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
    }

    /** A fresh row view of the message at index i. */
    private View row(int i) {
        // A null convertView makes the adapter build a new view bound to the current state,
        // instead of reusing an old row.
        return list().getAdapter().getView(list().getHeaderViewsCount() + i, null, list());
    }

    @Test
    public void typedTextIsSentAndShown() {
        send("hello");
        assertEquals(1, im.messages.size());
        TextMsg stored = (TextMsg) im.messages.get(0);
        assertEquals("hello", stored.getText());
        assertEquals(501, stored.getContacter());
        assertEquals(1, rows());
        assertEquals(ChatMsg.STATUS_SENT, ((ChatMsg) list().getItemAtPosition(list().getHeaderViewsCount())).getStatus());
        // The input is emptied once the text is sent.
        assertEquals("", input().getText().toString());
    }

    @Test
    public void blankTextSendsNothing() {
        // Only spaces and a newline are typed: nothing is stored and no row appears.
        send("  \n ");
        assertEquals(0, im.messages.size());
        assertEquals(0, rows());
    }

    @Test
    public void failedSendShowsResendWhichSendsIt() {
        im.failNext = true;
        send("again");
        // The failed message is not stored, but it is still shown as row 0 with its fail icon
        // visible.
        assertEquals(0, im.messages.size());
        View failIcon = row(0).findViewById(R.id.bd_im_chating_msg_send_status);
        assertEquals(View.VISIBLE, failIcon.getVisibility());
        // Clicking the icon resends the same message. After that, one message is stored, there is
        // still one row, and the icon is gone.
        failIcon.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, im.messages.size());
        assertEquals(1, rows());
        assertEquals(View.GONE, row(0).findViewById(R.id.bd_im_chating_msg_send_status).getVisibility());
    }

    @Test
    public void draftLeftOnClosingComesBackAndSendingDropsIt() {
        input().setText("half a thought");
        // Destroying the chat with text in the input keeps it as a draft. open() then builds a new
        // chat on the same IM manager, which shows the text again.
        chat.pause().stop().destroy();
        chat = open();
        assertEquals("half a thought", input().getText().toString());
        send("half a thought");
        // Sending the text removes the draft for (0, 501).
        assertNull(im.getDraftMsg(0, 501));
    }

    @Test
    public void emojiGoesInAtTheCursorAndBackspaceRemovesItWhole() {
        // The text is "a" followed by one emoji, stored as a surrogate pair of two chars. A cursor
        // at 1 sits between them.
        input().setText("a\uD83D\uDE00");
        input().setSelection(1);
        view(R.id.bd_im_chat_emoji_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) view(R.id.emojis_pager);
        GridView page = (GridView) pager.getChildAt(0);
        // The first cell inserts its emoji at the cursor, so its pair lands before the existing
        // one.
        page.performItemClick(null, 0, 0);
        assertEquals("a\uD83D\uDE03\uD83D\uDE00", input().getText().toString());
        input().setSelection(input().length());
        // Position 20 on the page acts as backspace. With the cursor at the end it removes the
        // last emoji's two chars together, never half a pair.
        page.performItemClick(null, 20, 20);
        assertEquals("a\uD83D\uDE03", input().getText().toString());
    }

    @Test
    public void panelsReplaceEachOtherAndATouchOnTheListClosesThem() {
        view(R.id.bd_im_chat_emoji_btn).performClick();
        // Opening the more panel hides the emoji panel. The more grid here has 2 cells.
        view(R.id.bd_im_chat_input_right_btn).performClick();
        assertEquals(View.GONE, view(R.id.bd_im_chat_showemoji_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bd_im_chat_showmore_layout).getVisibility());
        assertEquals(2, ((GridView) view(R.id.bd_im_chat_gridview)).getAdapter().getCount());
        // A touch down on the message list closes the open panel.
        list().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, view(R.id.bd_im_chat_showmore_layout).getVisibility());
    }

    @Test
    public void longPressCopiesOrDeletesTheMessage() {
        send("keep me");
        row(0).findViewById(R.id.bd_im_chating_msg_content_txt).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The long-press menu has two items: item 0 copies the text to the clipboard and item 1
        // deletes the message.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        Shadows.shadowOf(menu).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) chat.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("keep me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(0).findViewById(R.id.bd_im_chating_msg_content_txt).performLongClick();
        Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The delete removes the message both from the IM manager's store and from the list.
        assertEquals(0, im.messages.size());
        assertEquals(0, rows());
    }
}
