/*
 * Opens plugin screens through the plugin's own PluginInvoker.invoke. It checks the settings
 * screens against a HostIMManager loaded with user 501 and public account 700, each with one
 * message. Shielding and clearing history in the account settings, and clearing from the user info
 * screen, must change only that conversation. The chat still open must show the cleared list too.
 */
package com.baidu.sumeru.implugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.sumeru.implugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final HostIMManager im = new HostIMManager();

    @Before
    public void fillHost() throws Exception {
        System.setProperty("host.uid", "100");
        System.setProperty("host.uk", "100");
        // User 501 is named "Alice Wong", account 700 has the nickname "News Daily", and each
        // conversation holds one message.
        im.load("{\"users\":[{\"uk\":501,\"name\":\"Alice Wong\"}],\"pas\":[{\"paid\":700,\"nickname\":\"News Daily\"}],\"messages\":["
                + "{\"type\":0,\"contacter\":700,\"content\":{\"text\":\"morning news\"}},"
                + "{\"type\":0,\"contacter\":501,\"content\":{\"text\":\"hello there\"}}]}");
        PluginInvoker.registerManager(PluginInvoker.MANAGER_IM, im);
    }

    private Activity start(String method, String json) {
        // Written fully qualified because the imported PluginInvoker has the same simple name. The
        // callback's result is ignored.
        new com.baidu.sumeru.implugin.PluginInvoker().invoke(context, "host", method, json,
                new InvokeCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                    }
                });
        // Robolectric records an activity started from the application on the application's
        // shadow. open then builds it.
        return open(Shadows.shadowOf(context).getNextStartedActivity());
    }

    private static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component, and asSubclass checks that it is an
            // Activity. The activity is built with the same intent so its extras reach it.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure.
            throw new AssertionError(e);
        }
    }

    /** Presses the confirm button of the dialog that opened last. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.bd_im_dialog_ensure).performClick();
        // Idles so the work the confirm posts has run before the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private int messagesWith(long contacter) {
        // Counts the conversation's messages straight from the IM manager with category 0 and a
        // page size of 20, independent of any screen.
        return im.fetchMessageSyncWithState(0, contacter, 20, null).second.size();
    }

    @Test
    public void paSettingsShowTheAccountShieldAndClearItsHistory() {
        Activity settings = start("startPaSettingActivity", "{\"type\":80,\"paid\":700,\"title\":\"News\"}");
        // The name shown is the account's nickname from the loaded data, not the title "News" from
        // the JSON.
        assertEquals("News Daily", ((TextView) settings.findViewById(R.id.bd_im_pa_name)).getText().toString());

        settings.findViewById(R.id.bd_im_pa_shield_layout).performClick();
        confirm();
        assertEquals(1, im.getPaInfo(null, 700).getShield());

        settings.findViewById(R.id.bd_im_pa_clear).performClick();
        confirm();
        assertEquals(0, messagesWith(700));
        // Clearing account 700 leaves user 501's message in place.
        assertEquals(1, messagesWith(501));
    }

    @Test
    public void chatSettingsEntryOpensUserInfoWhoseClearEmptiesTheChat() {
        Activity chat = start("startIMPlugin", "{\"type\":0,\"uid\":501,\"title\":\"Alice\"}");
        chat.findViewById(R.id.bd_im_chat_open_main).performClick();
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityUserInfo.class.getName(), next.getComponent().getClassName());

        Activity userInfo = open(next);
        // The name shown comes from the loaded user data, not the title "Alice" in the JSON.
        assertEquals("Alice Wong", ((TextView) userInfo.findViewById(R.id.bd_im_user_card_name)).getText().toString());
        userInfo.findViewById(R.id.bd_im_user_clear).performClick();
        confirm();
        assertEquals(0, messagesWith(501));
        // The chat activity opened first is still alive, and its list must also have no message
        // rows left.
        ListView list = (ListView) chat.findViewById(R.id.bd_im_listView);
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(messagesWith(700) > 0);
    }
}
