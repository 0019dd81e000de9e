/*
 * Checks PluginInvoker.invoke through its callback. For startIMPlugin the test then builds the
 * ActivityChat that invoke started, using the intent taken from the application's queue, and looks
 * for the title and the message history in the screen's visible texts. The history comes from a
 * HostIMManager that @Before loads and registers before each test.
 */
package com.baidu.sumeru.implugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginInvokerTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Holds the code and message of the last callback; both stay null if the callback never fires,
     * so the assertions then fail instead of passing on stale values.
     */
    private final Object[] answer = new Object[2];
    private final InvokeCallback callback = new InvokeCallback() {
        @Override
        public void onResult(int code, String msg) {
            answer[0] = code;
            answer[1] = msg;
        }
    };

    @Before
    public void signIn() throws Exception {
        // The signed-in uid 100 matches the from of the second seeded message, while the first
        // carries no from.
        System.setProperty("host.uid", "100");
        System.setProperty("host.uk", "100");
        HostIMManager im = new HostIMManager();
        im.load("{\"messages\":["
                + "{\"type\":0,\"contacter\":501,\"content\":{\"text\":\"hello there\"}},"
                + "{\"type\":0,\"contacter\":501,\"from\":100,\"content\":{\"text\":\"hi back\"}}]}");
        com.baidu.searchbox.plugin.api.PluginInvoker.registerManager(
                com.baidu.searchbox.plugin.api.PluginInvoker.MANAGER_IM, im);
    }

    /**
     * Unlike a subtree check, only the TextView's own visibility is tested, so texts inside a
     * hidden parent are still collected, and empty texts are added too.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startIMPluginOpensTheChatWithTitleAndHistory() {
        new PluginInvoker().invoke(context, "host", "startIMPlugin",
                "{\"type\":0,\"uid\":501,\"title\":\"Alice\"}", callback);
        // answer[0] holds a boxed Integer, so this compares Integer 0 with Integer 0 through
        // equals.
        assertEquals(0, answer[0]);
        assertEquals("startSuccess", answer[1]);
        Intent started = Shadows.shadowOf(context).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ActivityChat.class, started).setup().get();
        List<String> shown = new ArrayList<String>();
        texts(chat.getWindow().getDecorView(), shown);
        // The whole list of found texts serves as the failure message, so a miss shows what was on
        // screen.
        assertTrue(shown.toString(), shown.contains("Alice"));
        assertTrue(shown.toString(), shown.contains("hello there"));
        assertTrue(shown.toString(), shown.contains("hi back"));
    }

    @Test
    public void unknownMethodAnswersFailure() {
        new PluginInvoker().invoke(context, "host", "startSomethingElse", "{}", callback);
        // A method name that invoke does not handle is answered with code -1 and the message
        // startfailure.
        assertEquals(-1, answer[0]);
        assertEquals("startfailure", answer[1]);
    }
}
