/*
 * Tests the channel screen against the backend: header, tabs, red dots, each tab's list and the
 * tab-read report. It covers following and unfollowing through the server and the EventBus, a
 * channel missing at the server, the more menu with its board screen, and the topic sort popup. It
 * also covers the promotion bubble and the stored data shown offline. open signs a user in by
 * preference, starts the screen and waits for every tab's first server page. The small helpers
 * read views, and channelData reads a channel straight from the backend data.
 */
package com.oblalio.group;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.aini.LoginActivity;
import com.oblalio.channel.model.Channel;
import com.oblalio.group.channelbw.ChannelBwActivity;
import com.oblalio.group.dd.R;
import com.oblalio.group.model.GroupMemberInfo;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.model.AdInfo;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.testing.AppTestBase;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupActivityTest extends AppTestBase {

    /** Records the MessageEvents that other screens hear. */
    public static final class Events {
        /**
         * Filled in delivery order, so the last element is the latest event.
         */
        final List<MessageEvent> seen = new ArrayList<>();

        /**
         * greenrobot EventBus finds public methods named onEvent by reflection and calls this one
         * for each MessageEvent posted while the recorder is registered.
         */
        public void onEvent(MessageEvent event) {
            seen.add(event);
        }
    }

    /**
     * Opens the channel as ChatLauncher.openGroup does, for the given user ("" = nobody), and waits
     * for the server's first page of every tab (the lists show the stored topics before it; a tab's
     * late page would stop the shared spinner of a pull).
     */
    public static GroupActivity open(String userId, String channelId) {
        // An empty id leaves nobody signed in, which the follow test uses to reach the log-in
        // path.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra(GroupActivity.KEY_ID, channelId);
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        // A finishing screen ends the wait at once, so a channel missing at the server can be
        // opened too. Otherwise, since && binds tighter than ||, the adapter must exist and every
        // tab must be loaded.
        waitUntil("the channel", () -> activity.isFinishing() || activity.pagerAdapter != null && tabsLoaded(activity));
        return activity;
    }

    private static boolean tabsLoaded(GroupActivity activity) {
        // A tab counts as loaded only once its fragment exists, has a data requester and is no
        // longer refreshing; any missing fragment keeps the wait going.
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
            GroupBaseFragment tab = activity.pagerAdapter.getGroupFragment(i);
            if (tab == null || tab.dataRequester == null || tab.refreshing) {
                return false;
            }
        }
        return true;
    }

    static ListView list(android.app.Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** The data rows of a list, headers and footers left out. */
    static List<Object> rows(ListView list) {
        List<Object> out = new ArrayList<>();
        // A missing list or adapter gives an empty result instead of an exception.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Non-null items are kept in adapter order, so index 0 is the first data row, such as
            // the banner on the all tab.
            if (adapter.getItem(i) != null) {
                out.add(adapter.getItem(i));
            }
        }
        return out;
    }

    /** The uuids of the topics among the rows (banners have none). */
    static List<String> uuids(List<Object> rows) {
        List<String> out = new ArrayList<>();
        for (Object row : rows) {
            // Topics appear either as ReplyMessage rows or wrapped in a ChatMessageItem; other
            // rows map to null and are left out.
            ReplyMessage message = row instanceof ReplyMessage ? (ReplyMessage) row
                    : row instanceof ChatMessageItem ? ((ChatMessageItem) row).getMessage() : null;
            if (message != null) {
                out.add(message.getUuid());
            }
        }
        return out;
    }

    static String text(GroupActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View tab(GroupActivity activity, int index) {
        // The tab layout's first child holds the tab views, so index selects a tab inside it.
        return ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(index);
    }

    static boolean dotShown(GroupActivity activity, int index) {
        return tab(activity, index).findViewById(R.id.tab_dot).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the backend's raw channel record, so assertions see the server side of a change;
     * returns null when no channel has the id.
     */
    private static JSONObject channelData(String id) throws Exception {
        JSONArray channels = Backend.get().data().getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            if (id.equals(channels.getJSONObject(i).optString("channel_id"))) {
                return channels.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void channelHomeShowsHeaderTabsBadgesAndEachTabsListAndReportsATabRead() throws Exception {
        GroupActivity activity = open("100", "501");
        assertEquals("Star Runner Club", text(activity, R.id.group_name));
        assertEquals("Runs, scores and tips for Star Runner.", text(activity, R.id.group_desc_txt));
        assertEquals("1", text(activity, R.id.attention_number));
        assertEquals(3, activity.pagerAdapter.getCount());
        assertTrue(dotShown(activity, 1) && dotShown(activity, 2));

        List<Object> topics = rows(list(activity, R.id.group_tab_all));
        // The all tab lists the banner first, then topics, among them n501-1 and t501-1.
        assertEquals("Season two trailer", ((AdInfo) topics.get(0)).getTitle());
        assertTrue(uuids(topics).containsAll(java.util.Arrays.asList("n501-1", "t501-1")));

        waitUntil("the notice tab", () -> !rows(list(activity, R.id.group_tab_notice)).isEmpty());
        assertEquals("Kai", ((GroupMemberInfo) rows(list(activity, R.id.group_tab_notice)).get(0)).getMember().getNickname());
        assertTrue(((TextView) list(activity, R.id.group_tab_notice).findViewById(R.id.bw_head_guid_tv)).getText().toString().contains("Be kind"));
        waitUntil("the news tab", () -> !rows(list(activity, R.id.group_tab_news)).isEmpty());
        // The news tab holds only n501-1, so t501-1 is absent there.
        assertEquals(java.util.Collections.singletonList("n501-1"), uuids(rows(list(activity, R.id.group_tab_news))));

        tab(activity, 2).performClick();
        assertEquals(2, activity.contentPager.getCurrentItem());
        // Selecting tab 2 hides its dot at once and, unlike tab 0 later, opens no sort popup.
        assertFalse(dotShown(activity, 2));
        assertTrue(activity.sortPopup == null);
        waitUntil("the read report", () -> {
            try {
                // The read report must set red_dot to 0 for tab type 16 in the server's stored
                // tab_types string.
                return channelData("501").getString("tab_types").contains("{\"type\":16,\"red_dot\":0}");
            } catch (Exception e) {
                // getString throws the checked JSONException, which the lambda cannot pass on, so
                // it is rethrown unchecked and fails the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void followThenUnfollowChangeTheServersFollowersAndTellOtherScreensAndASignedOutUserIsSentToLogIn() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            GroupActivity activity = open("100", "502");
            activity.attentionButton.performClick();
            // The test treats a cleared followPending as the end of the follow request.
            waitUntil("the follow", () -> !activity.followPending);
            // Channel type 1 stands for followed here, and 0 for not followed.
            assertEquals(1, activity.channelInfo.getChannelType());
            assertEquals("1", text(activity, R.id.attention_number));
            assertTrue(channelData("502").getJSONArray("followers").toString().contains("\"100\""));
            // The last bus event must be type 3 carrying the followed Channel.
            MessageEvent followed = events.seen.get(events.seen.size() - 1);
            assertEquals(3, followed.getType());
            assertEquals("502", ((Channel) followed.getData()).getChannelId());

            activity.attentionButton.performClick();
            waitUntil("the unfollow", () -> !activity.followPending);
            assertEquals(0, activity.channelInfo.getChannelType());
            assertEquals("0", text(activity, R.id.attention_number));
            assertFalse(channelData("502").getJSONArray("followers").toString().contains("\"100\""));

            // Opened with an empty user id, the same click must start LoginActivity and leave the
            // channel unfollowed.
            GroupActivity signedOut = open("", "502");
            signedOut.attentionButton.performClick();
            waitUntil("the refusal", () -> !signedOut.followPending);
            assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
            assertEquals(0, signedOut.channelInfo.getChannelType());
        } finally {
            // The default bus is shared by the whole process, so the recorder is removed even when
            // an assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aChannelGoneFromTheServerIsToldAndClosesTheScreen() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Channel 598 is absent from the server, so open ends its wait on isFinishing.
            GroupActivity activity = open("100", "598");
            assertTrue(activity.isFinishing());
            // The last event, type 4, carries the missing channel's id as a plain string.
            assertEquals(4, events.seen.get(events.seen.size() - 1).getType());
            assertEquals("598", events.seen.get(events.seen.size() - 1).getData());
            // The toast uses a custom view, so its text is read from toast_txt.
            assertEquals(activity.getString(R.string.channel_maybe_delete),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void moreMenuOpensTheBoardWhichListsTheManagersAndSortPopupReloadsTopicsInTheChosenOrder() {
        GroupActivity activity = open("100", "501");
        activity.moreButton.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = (ListView) menu.getContentView().findViewById(R.id.menu_popu_list);
        assertEquals(3, entries.getAdapter().getCount());
        // Entry 1 of the three must open the board with this channel's id.
        entries.performItemClick(null, 1, 0);
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelBwActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("501", board.getStringExtra("channelId"));

        ChannelBwActivity screen = Robolectric.buildActivity(ChannelBwActivity.class, board).setup().get();
        // The guide header and the member list are checked together, so neither one can satisfy
        // the wait alone.
        waitUntil("the board's members", () -> screen.findViewById(R.id.bw_head_guid_tv) != null
                && ((TextView) screen.findViewById(R.id.bw_head_guid_tv)).getText().toString().contains("Be kind")
                && !rows(list(screen, R.id.group_tab_notice)).isEmpty());
        assertEquals("Kai", ((GroupMemberInfo) rows(list(screen, R.id.group_tab_notice)).get(0)).getMember().getNickname());

        tab(activity, 0).performClick();
        assertTrue(activity.sortPopup.isShowing());
        ListView modes = (ListView) activity.sortPopup.getContentView().findViewById(R.id.manager_lv);
        modes.performItemClick(null, 1, 0);
        // Picking mode 1 stores it in the TopicScanMode preference and reloads the topics, which
        // the wait on the refresh spinner covers.
        assertEquals("1", PrefUtil.getString(activity, "TopicScanMode"));
        waitUntil("the reload", () -> !activity.refreshLayout.isRefreshing());
    }

    @Test
    public void offlineTheStoredChannelAndTopicsShowAndAPromotedChannelBubblesOnlyOnce() throws Exception {
        // The change is made while holding the data object's monitor, so code that synchronizes on
        // the same object never sees a half-added channel.
        synchronized (Backend.get().data()) {
            // Channel 5801 is this test's promoted channel, with no tabs, no followers and
            // channel_fw_status 1.
            Backend.get().data().getJSONArray("channels").put(new JSONObject().put("channel_id", "5801").put("channel_name", "Launch Week")
                    .put("channel_server_id", "1").put("tab_types", "[]").put("channel_fw_status", "1").put("followers", new JSONArray()));
        }
        GroupActivity promoted = open("100", "5801");
        assertEquals(View.VISIBLE, promoted.floatLayout.getVisibility());
        assertEquals(View.VISIBLE, promoted.floatText.getVisibility());
        // The second open keeps the float layout but hides its text, so the bubble shows only the
        // first time.
        GroupActivity again = open("100", "5801");
        assertEquals(View.VISIBLE, again.floatLayout.getVisibility());
        assertEquals(View.GONE, again.floatText.getVisibility());

        // Opening 501 online and closing it stores the channel and its topics for the offline
        // case; settle gives that time to finish.
        open("100", "501").finish();
        settle(500);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the finally block can restore it for later tests.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra(GroupActivity.KEY_ID, "501");
            GroupActivity offline = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
            // More than one row means at least one stored topic besides the banner.
            waitUntil("the stored topics", () -> rows(list(offline, R.id.group_tab_all)).size() > 1);
            assertEquals("Star Runner Club", text(offline, R.id.group_name));
            List<Object> topics = rows(list(offline, R.id.group_tab_all));
            assertEquals("Season two trailer", ((AdInfo) topics.get(0)).getTitle());
            assertTrue(uuids(topics).contains("t501-1"));
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }
}
