/*
 * Checks the message list of ActivityChat for contact 501, which is preloaded with 25 text
 * messages m0 to m24. The first page shows 20 of them, and a pull-down at the top loads the older
 * ones and changes the header's time text. Received messages are added only when their contacter
 * and category match the open chat.
 */
package com.baidu.sumeru.implugin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.util.PluginConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityChatTest {

    private ListView list;

    @Before
    public void openChatWith25Messages() throws Exception {
        System.setProperty("host.uid", "100");
        System.setProperty("host.uk", "100");
        StringBuilder msgs = new StringBuilder();
        // Builds m0 to m24 in order. The first element gets no leading comma, so the JSON array is
        // valid.
        for (int i = 0; i < 25; i++) {
            msgs.append(i == 0 ? "" : ",").append("{\"type\":0,\"contacter\":501,\"content\":{\"text\":\"m")
                    .append(i).append("\"}}");
        }
        HostIMManager im = new HostIMManager();
        im.load("{\"messages\":[" + msgs + "]}");
        PluginInvoker.registerManager(PluginInvoker.MANAGER_IM, im);
        Intent intent = new Intent().putExtra(PluginConstant.INVOKER_JSON, "{\"type\":0,\"uid\":501}");
        list = (ListView) Robolectric.buildActivity(ActivityChat.class, intent).setup().get()
                .findViewById(R.id.bd_im_listView);
    }

    private int rows() {
        // Counts message rows only, leaving out the list's header and footer views.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void touch(int action, float y) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    private void pullDown() {
        // setSelection(0) puts the list at its top, where a pull counts. The touch then drags 100
        // px down (y 100 to 200) and lifts.
        list.setSelection(0);
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 200);
        touch(MotionEvent.ACTION_UP, 200);
    }

    private String headerTime() {
        View header = list.getAdapter().getView(0, null, list);
        return ((TextView) header.findViewById(R.id.bd_im_listview_header_time)).getText().toString();
    }

    @Test
    public void pullingDownAtTheTopLoadsTheOlderMessages() {
        // After one pull the count goes from 20 to 25, and m0 comes first, so the older messages
        // were added above.
        assertEquals(20, rows());
        pullDown();
        assertEquals(25, rows());
        assertEquals("m0", ((TextMsg) list.getItemAtPosition(list.getHeaderViewsCount())).getText());
        // The time text is read from a fresh header view. It differs after the first pull and
        // after the second.
        assertEquals("Not updated yet", headerTime());
        pullDown();
        assertEquals("Updated just now", headerTime());
    }

    private static TextMsg from(long contacter, int category) {
        TextMsg msg = new TextMsg();
        msg.setContacter(contacter);
        msg.setCategory(category);
        msg.setFromUser(contacter);
        msg.setMsgId(1000 + contacter + category);
        return msg;
    }

    @Test
    public void onlyMessagesOfThisChatAreAdded() {
        List<ChatMsg> received = new ArrayList<ChatMsg>();
        received.add(from(502, 0));
        received.add(from(501, 1));
        received.add(from(501, 0));
        // The three messages go to the listener registered under the current key. Only (501,
        // category 0) matches the open chat {"type":0,"uid":501}: 502 is another contact and
        // category 1 is another category, so the rows go from 20 to 21.
        SendMsgManager.getInstance().getListener(SendMsgManager.getInstance().getCurrentKey()).onReceiveMsg(received);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, rows());
    }
}
