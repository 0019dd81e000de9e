/*
 * Checks that the plugin's host factory singleton sends a text message through the registered IM
 * manager, reads it back, and saves, reads and deletes a draft for one contact. A new
 * HostIMManager is registered before each test. The two tests address different contacters (501
 * and 502).
 */
package com.baidu.sumeru.implugin.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Pair;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;

import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.host.HostIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PluginHostFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshHost() {
        PluginInvoker.registerManager(PluginInvoker.MANAGER_IM, new HostIMManager());
    }

    /**
     * Builds a category-0 text message for the given contacter. The 0 matches the first number
     * that fetchMessageSyncWithState and getDraftMsg are given below, so those calls address the
     * same conversation.
     */
    private TextMsg textTo(long contacter, String text) {
        TextMsg msg = new TextMsg();
        msg.setCategory(0);
        msg.setContacter(contacter);
        msg.setText(text);
        return msg;
    }

    @Test
    public void sentMessageReportsSuccessAndIsFetchedBack() {
        // A one-element array lets the anonymous listener write the result. It starts at -1, so
        // the assertion fails if the listener is never called.
        final int[] code = {-1};
        PluginHostFactory.getInstance().sendMessage(context, textTo(501L, "hello"),
                new PluginHostFactory.IPluginSendMessageListener() {
                    @Override
                    public void onSendMessageResult(int result, ChatMsg chatMsg) {
                        code[0] = result;
                    }
                });
        // The check runs as soon as sendMessage returns, so the listener must already have been
        // called by then, on this thread.
        assertEquals(0, code[0]);
        // The call asks for up to 20 messages of conversation (0, 501), and page.second holds
        // them. Exactly one is expected: the message just sent.
        Pair<Integer, ArrayList<ChatMsg>> page =
                PluginHostFactory.getInstance().fetchMessageSyncWithState(context, 0, 501L, 20, null);
        assertEquals(1, page.second.size());
        assertEquals("hello", ((TextMsg) page.second.get(0)).getText());
    }

    @Test
    public void draftIsReadBackUntilDeleted() {
        PluginHostFactory factory = PluginHostFactory.getInstance();
        factory.saveAsDraftMsg(context, textTo(502L, "unsent"));
        assertEquals("unsent", ((TextMsg) factory.getDraftMsg(context, 0, 502L)).getText());
        // After the delete, the same lookup must return null rather than an empty draft.
        factory.deleteDraftMsg(context, 0, 502L);
        assertNull(factory.getDraftMsg(context, 0, 502L));
    }
}
