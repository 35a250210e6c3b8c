/*
 * Drives GroupListFragment against the in-process Backend, whose shared JSON data each test edits
 * while holding its lock. The first test follows one channel from its own screen and marks another
 * deleted, then checks that both disappear from the list. The second shrinks the page size, makes
 * one load-more fail, and checks that the retry fetches the same second page the server serves.
 */
package com.oblalio.channel.group.list;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.example.service.backend.Backend;
import com.oblalio.channel.model.Channel;
import com.oblalio.group.GroupActivity;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GroupListFragmentTest extends AppTestBase {

    /**
     * A channel record in the shape the backend keeps, with an empty followers array and no tab
     * types.
     */
    private static JSONObject channel(String id, String name) throws Exception {
        return new JSONObject().put("channel_id", id).put("channel_name", name).put("channel_description", name + " talk")
                .put("channel_server_id", "1").put("tab_types", "[]").put("followers", new JSONArray());
    }

    /**
     * Searches the fragment's loaded items by channel id. Returns null when the channel is absent,
     * which the waits below read as "dropped from the list".
     */
    private static Channel item(GroupListFragment list, String id) {
        for (Object o : list.items) {
            if (id.equals(((Channel) o).getChannelId())) {
                return (Channel) o;
            }
        }
        return null;
    }

    /** Taps the row of the channel and opens the screen it starts. */
    private static GroupActivity openRow(FragmentActivity host, GroupListFragment list, String id) {
        // The row is built through the adapter instead of a laid-out list and then clicked. Its
        // index comes from indexOf on the item found by id.
        list.adapter.getView(list.items.indexOf(item(list, id)), null, list.listView).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra(GroupActivity.KEY_ID));
        // Robolectric only records the started intent, so the screen is built from that intent
        // here to run it.
        return Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
    }

    @Test
    public void listsUnfollowedChannelsAndDropsOneFollowedOrFoundGoneFromItsScreen() throws Exception {
        JSONObject gone = channel("5602", "Old Arena");
        // The server thread reads this data too, so changes are made under its lock.
        synchronized (Backend.get().data()) {
            Backend.get().data().getJSONArray("channels").put(channel("5601", "Speed Lab")).put(gone);
        }
        // Signs in as user 100 through the stored preference.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "100");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GroupListFragment list = GroupListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Loading runs off the main thread, so the test waits until both seeded channels are
        // listed.
        waitUntil("the server's page", () -> item(list, "5601") != null && item(list, "5602") != null);
        assertEquals("Speed Lab", item(list, "5601").getChannelName());

        GroupActivity speedLab = openRow(host, list, "5601");
        // The follow button is clicked only after it is clickable and the name shows, which means
        // the channel's details have loaded.
        waitUntil("the channel", () -> speedLab.findViewById(R.id.id_group_btn_attention).isClickable()
                && "Speed Lab".equals(((android.widget.TextView) speedLab.findViewById(R.id.group_name)).getText().toString()));
        speedLab.findViewById(R.id.id_group_btn_attention).performClick();
        // The follow happens on another screen, yet the list must drop the channel on its own.
        waitUntil("the follow", () -> item(list, "5601") == null);

        synchronized (Backend.get().data()) {
            // The deleted mark is set after the list loaded the channel, so its row is still there
            // to open, but the screen finds the channel gone.
            gone.put("deleted", true);
        }
        GroupActivity oldArena = openRow(host, list, "5602");
        waitUntil("the channel gone", oldArena::isFinishing);
        assertNull(item(list, "5602"));
    }

    @Test
    public void aLoadMoreThatFailsIsRetriedOnTheSamePage() throws Exception {
        synchronized (Backend.get().data()) {
            Backend.get().data().getJSONArray("channels").put(channel("5701", "Map Makers")).put(channel("5702", "Speed Runs"));
        }
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "5700");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GroupListFragment list = GroupListFragment.newInstance();
        // Set before the fragment is added, so the first request already asks for 2 items. A full
        // first page leaves noMoreData false.
        list.pageSize = 2;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        waitUntil("the first page", () -> list.items.size() == 2 && !list.noMoreData);

        // While the block runs, the backend fails the channels list. The load-more must fail and
        // still clear loadingMore.
        whileListIsBroken("channels", () -> {
            new ListScrollListener(list).onLoadMore();
            waitUntil("the failed load-more", () -> !list.loadingMore);
        });
        // A new listener retries. The list reaching 4 items shows that the second page came in
        // once.
        new ListScrollListener(list).onLoadMore();
        waitUntil("the second page", () -> list.items.size() == 4);

        String reply;
        // Asks the backend directly for page 2 with the same user and page size. Items 2 and 3
        // must match it, so the retry requested page 2 and not page 3.
        try (InputStream in = new URL(Backend.get().baseUrl() + "dispatch.php?v_class=1100&v_cmd=1101&userid=5700&page=2&page_size=2").openStream()) {
            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONArray secondPage = new JSONObject(reply).getJSONObject("content").getJSONArray("channel_info");
        for (int i = 0; i < 2; i++) {
            assertEquals(secondPage.getJSONObject(i).getString("channel_id"), ((Channel) list.items.get(2 + i)).getChannelId());
        }
    }
}
