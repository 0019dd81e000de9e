/*
 * Robolectric tests of the chat screen's group poster, the public-account subscribe banner and
 * article links. Before each test the host side gets fake data: the user's ids, two group posters,
 * and an IM manager loaded from JSON with groups, a public account and two messages, which is then
 * registered with PluginInvoker. Each test builds ActivityChat through open. It lets the main
 * looper run until asynchronous work shows in the views, then checks the views or the host's list
 * of opened URLs.
 */
package com.baidu.sumeru.implugin.ui.material.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.searchbox.plugin.host.HostUtilityManager;
import com.baidu.searchbox.plugin.host.PosterServer;
import com.baidu.sumeru.implugin.MainLooper;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.util.PluginConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PosterBannerLinksTest {

    @Before
    public void fillHost() throws Exception {
        System.setProperty("host.uid", "100");
        System.setProperty("host.uk", "100");
        PosterServer.route();
        // Group 9101 gets a poster flagged 1 with title Welcome, and group 9102 one flagged 0 with
        // no content; the first test expects the first poster shown and the second hidden.
        PosterServer.setPoster("9101", 1, "{\"title\":\"Welcome\",\"digest\":\"Be kind\"}");
        PosterServer.setPoster("9102", 0, null);
        HostIMManager im = new HostIMManager();
        // The text message in group 9101 comes from uk 300, so its row must take the member
        // nickname Bob; the type 8 message from account 700 is the article whose url the third
        // test expects the host to open.
        im.load("{\"groups\":[{\"groupid\":\"9101\",\"name\":\"Hikers\",\"members\":[{\"uk\":300,\"nickname\":\"Bob\"}]},"
                + "{\"groupid\":\"9102\",\"name\":\"Cooks\"}],"
                + "\"pas\":[{\"paid\":700,\"nickname\":\"News Daily\",\"subscribe\":0}],\"messages\":["
                + "{\"type\":0,\"category\":1,\"contacter\":9101,\"from\":300,\"content\":{\"text\":\"hi all\"}},"
                + "{\"type\":8,\"contacter\":700,\"content\":{\"title\":\"Storm ahead\",\"url\":\"http://news.example/storm\"}}]}");
        PluginInvoker.registerManager(PluginInvoker.MANAGER_IM, im);
    }

    private static Activity open(String json) {
        Intent intent = new Intent().putExtra(PluginConstant.INVOKER_JSON, json);
        return Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A false result from idleUntil fails the test.
        assertTrue(MainLooper.idleUntil(condition, 5000));
    }

    /** The first message row of the chat's list, drawn. */
    private static View firstRow(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.bd_im_listView);
        // When a list has header views, its adapter counts them first, so position
        // getHeaderViewsCount() is the first message; a null convertView makes the adapter inflate
        // a fresh row.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void groupShowsItsPosterWhenTheServerMarksItOnAndItsMembersNickNames() throws Exception {
        Activity on = open("{\"type\":1,\"uid\":9101}");
        final GroupPoster poster = (GroupPoster) on.findViewById(R.id.bd_im_chat_group_poster);
        waitFor(() -> poster.getVisibility() == View.VISIBLE);
        assertEquals("Welcome", poster.mPosterTitle.getText().toString());
        assertEquals("Bob", ((TextView) firstRow(on).findViewById(R.id.bd_im_user_name)).getText().toString());

        Activity off = open("{\"type\":1,\"uid\":9102}");
        final GroupPoster hidden = (GroupPoster) off.findViewById(R.id.bd_im_chat_group_poster);
        // Waits for the poster type to be read as 0, then drains the main looper so the hiding it
        // triggers has run before visibility is checked.
        waitFor(() -> hidden.mPosterType == 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hidden.getVisibility());
    }

    @Test
    public void closedSubscribeBannerStaysClosedOnReopening() {
        Activity chat = open("{\"type\":80,\"paid\":700}");
        View banner = chat.findViewById(R.id.bd_im_chat_dialog_show);
        assertEquals(View.VISIBLE, banner.getVisibility());
        chat.findViewById(R.id.subscribe_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        // In a second activity for the same account the banner stays gone and its close button is
        // not present at all, so the closed state outlives the first activity.
        Activity again = open("{\"type\":80,\"paid\":700}");
        assertEquals(View.GONE, again.findViewById(R.id.bd_im_chat_dialog_show).getVisibility());
        assertNull(again.findViewById(R.id.subscribe_close));
    }

    @Test
    public void tappingAnArticleAsksTheHostToOpenItsUrl() {
        // openedUrls is static, so it is cleared first; otherwise a URL opened by an earlier test
        // could pass the check.
        HostUtilityManager.openedUrls.clear();
        Activity chat = open("{\"type\":80,\"paid\":700}");
        firstRow(chat).findViewById(R.id.bd_im_chating_push_content_view).performClick();
        assertTrue(HostUtilityManager.openedUrls.contains("http://news.example/storm"));
    }
}
