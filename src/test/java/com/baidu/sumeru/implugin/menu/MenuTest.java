/*
 * Runs a public-account chat for account 700 against a local MenuServer started before each test.
 * The chat's menu request is answered on a worker thread, so tests idle the main looper until the
 * bar shows the server's top-level names. They check that the menu is stored and reused when the
 * server is down, that a sub-button reports its id and opens its URL, and how IMMenuDialog handles
 * empty and repeated lists.
 */
package com.baidu.sumeru.implugin.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.searchbox.plugin.host.HostUtilityManager;
import com.baidu.searchbox.plugin.host.MenuServer;
import com.baidu.sumeru.implugin.MainLooper;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.db.DBMenuManager;
import com.baidu.sumeru.implugin.db.IMDatabase;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.material.app.IMMenuDialog;
import com.baidu.sumeru.implugin.ui.material.widget.quickaction.ActionItem;
import com.baidu.sumeru.implugin.util.PluginConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Menu version 3 for account 700: top-level News (click) and More, whose sub-buttons are Help
     * (click) and Site (view with a URL). buttons() therefore reads "News More".
     */
    private static final String MENU = "{\"pa_uid\":700,\"version_id\":3,\"button\":["
            + "{\"button_id\":\"b1\",\"name\":\"News\",\"type\":\"click\"},"
            + "{\"button_id\":\"b2\",\"name\":\"More\",\"sub_button\":["
            + "{\"button_id\":\"b21\",\"name\":\"Help\",\"type\":\"click\"},"
            + "{\"button_id\":\"b22\",\"name\":\"Site\",\"type\":\"view\",\"url\":\"http://news.example/\"}]}]}";

    private final Application context = RuntimeEnvironment.getApplication();
    private MenuServer server;

    @Before
    public void fillHost() throws Exception {
        System.setProperty("host.uid", "100");
        System.setProperty("host.uk", "100");
        // Cleared again in @After so that later tests do not inherit it.
        System.setProperty("host.imsdk.env", "1");
        HostIMManager im = new HostIMManager();
        im.load("{\"pas\":[{\"paid\":700,\"nickname\":\"News Daily\"}]}");
        PluginInvoker.registerManager(PluginInvoker.MANAGER_IM, im);
        // A new server for each test; @After stops it.
        server = MenuServer.start();
        server.setMenu(MENU);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("host.imsdk.env");
    }

    private Activity openPaChat() {
        Intent intent = new Intent(context, ActivityChat.class);
        // paid 700 matches the only account the manager was loaded with.
        intent.putExtra(PluginConstant.INVOKER_JSON, "{\"type\":80,\"paid\":700,\"title\":\"News\"}");
        return Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the requests answer on a worker thread). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        assertTrue(MainLooper.idleUntil(condition, 4000));
    }

    /**
     * Joins the texts of the menu bar's children with single spaces; gives an empty string while
     * the bar is not visible, and casts each child to TextView.
     */
    private static String buttons(Activity chat) {
        ViewGroup bar = (ViewGroup) chat.findViewById(R.id.bd_im_chat_main_menu);
        StringBuilder names = new StringBuilder();
        for (int i = 0; bar.getVisibility() == View.VISIBLE && i < bar.getChildCount(); i++) {
            names.append(((TextView) bar.getChildAt(i)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /** Taps the view showing text, or the clickable view around it. */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Uses the first view whose text matches, then climbs to the nearest clickable ancestor,
        // since the label itself may not take clicks.
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void paChatShowsTheServersMenuAndStoresIt() throws Exception {
        final Activity chat = openPaChat();
        waitFor(() -> "News More".equals(buttons(chat)));
        // Two items: the top-level buttons News and More, with sub-buttons held inside More.
        assertEquals(2, DBMenuManager.getInstance(context).getMenu(700).getMenuItems().size());
        // A database handle given out stays open through the next access.
        SQLiteDatabase db = IMDatabase.getReadableDb(context);
        assertEquals(2, DBMenuManager.getInstance(context).getMenu(700).getMenuItems().size());
        assertTrue(db.isOpen());
    }

    @Test
    public void subButtonSendsButtonActWithItsIdAndOpensItsPage() throws Exception {
        final Activity chat = openPaChat();
        waitFor(() -> "News More".equals(buttons(chat)));
        tap(chat.findViewById(R.id.bd_im_chat_main_menu), "More");
        // The shadow window manager lists every view added as a window, and the popup that More
        // opened is the most recent one.
        ShadowWindowManagerImpl windows = Shadow.extract(chat.getSystemService(Context.WINDOW_SERVICE));
        View popup = windows.getViews().get(windows.getViews().size() - 1);
        tap(popup, "Site");
        // The server records each act as "account:button_id".
        waitFor(() -> server.acts.contains("700:b22"));
        waitFor(() -> HostUtilityManager.openedUrls.contains("http://news.example/"));
        // Only Site produced an act; tapping More to open the popup sent none.
        assertEquals(1, server.acts.size());
    }

    @Test
    public void withTheServerDownTheStoredMenuStillShows() throws Exception {
        final Activity first = openPaChat();
        waitFor(() -> "News More".equals(buttons(first)));
        // The first chat has already stored the menu, and the server is now gone for the second
        // chat.
        server.stop();
        final Activity chat = openPaChat();
        // Read without waiting, so the stored menu must already be on the bar right after setup.
        assertEquals("News More", buttons(chat));
        // The failed request ends in a toast, and the stored menu must survive it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Menu request failed"));
        assertEquals("News More", buttons(chat));
    }

    @Test
    public void menuDialogShowsTheSameListAgainAndNothingForAnEmptyOne() {
        Activity chat = openPaChat();
        View anchor = chat.findViewById(R.id.bd_im_chat_main_menu);
        ShadowWindowManagerImpl windows = Shadow.extract(chat.getSystemService(Context.WINDOW_SERVICE));
        int shown = windows.getViews().size();
        // An empty list must add no window.
        new IMMenuDialog().show(chat, anchor, new ArrayList<ActionItem>(), IMMenuDialog.VERTICAL);
        assertEquals(shown, windows.getViews().size());

        List<ActionItem> actions = new ArrayList<ActionItem>();
        actions.add(new ActionItem(0, "Help", null));
        IMMenuDialog dialog = new IMMenuDialog();
        dialog.show(chat, anchor, actions, IMMenuDialog.VERTICAL);
        dialog.dismiss();
        // Idles for 200 ms so that work the dismiss posted with a delay runs before the same
        // dialog is shown again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        dialog.show(chat, anchor, actions, IMMenuDialog.VERTICAL);
        // Showing the dialog twice leaves the caller's list unchanged.
        assertEquals(1, actions.size());
        tap(windows.getViews().get(windows.getViews().size() - 1), "Help");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Tapping Help must close the popup, so the window count returns to where it started.
        assertEquals(shown, windows.getViews().size());
    }
}
