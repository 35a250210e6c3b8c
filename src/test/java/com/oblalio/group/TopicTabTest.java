/*
 * Robolectric tests of the topic list on a group screen's all-topics tab. They seed the shared
 * backend data while holding its lock, open the screen with GroupActivityTest helpers, and then
 * drive the list by clicking rows or scrolling to its end. The paging test checks a first page of
 * 20 rows, growth to 40, and a short last page that turns loading off. The posting tests run
 * MessagePostServices by hand, post a topic through MessageParser, and follow the row's send
 * status: -1 on failure, 1 right after a resend click, 0 once the topic is in the backend.
 */
package com.oblalio.group;

import android.app.Application;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.service.backend.Backend;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.message.services.MessagePostServices;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.oblalio.group.GroupActivityTest.list;
import static com.oblalio.group.GroupActivityTest.open;
import static com.oblalio.group.GroupActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopicTabTest extends AppTestBase {

    /**
     * Every read and write of this object in these tests holds its monitor, so seeding and
     * checking do not overlap.
     */
    private static JSONObject data() {
        return Backend.get().data();
    }

    /** Clicks the list row that holds the item, as a finger would. */
    private static void click(ListView list, Object item) {
        // Rows are matched by identity (==), so the item must be the very object the adapter
        // returns, as taken from rows(); an equal copy would not match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // Fails the test when no row holds the item, instead of clicking nothing.
        throw new AssertionError("no row for " + item);
    }

    private static void scrollToEnd(GroupActivity activity) {
        ListView list = list(activity, R.id.group_tab_all);
        // A very tall layout lets every row be laid out at once. Layout is repeated after
        // setSelection so the selection takes effect before the list, cast to its own scroll
        // listener, is told scrolling went idle.
        list.layout(0, 0, 480, 1000000);
        list.setSelection(list.getCount() - 1);
        list.layout(0, 0, 480, 1000000);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits until the first fragment's loadingMore flag is false again.
        waitUntil("the next page", () -> !activity.pagerAdapter.getGroupFragment(0).loadingMore);
    }

    @Test
    public void aRowOpensItsTopicAndTopicsComeAPageAtATimeUntilAShortPage() throws Exception {
        synchronized (data()) {
            // Channel 5401 is created with no followers and an empty tab_types array.
            data().getJSONArray("channels").put(new JSONObject().put("channel_id", "5401").put("channel_name", "Long Feed")
                    .put("channel_server_id", "1").put("tab_types", "[]").put("followers", new JSONArray()));
            // Topic i has time base + i, so t5401-45 is the newest. With pages of 20 the list
            // grows 20, 40, 45.
            for (int i = 1; i <= 45; i++) {
                data().getJSONArray("topics").put(new JSONObject().put("uuid", "t5401-" + i).put("channel_id", "5401")
                        .put("sender_id", "101").put("time", 1700000000000L + i).put("type", 1).put("sub_type", 3001)
                        .put("message_text", "Topic " + i).put("content", "Body " + i).put("main_uuid", "0"));
            }
        }
        GroupActivity activity = open("100", "5401");
        List<Object> first = rows(list(activity, R.id.group_tab_all));
        assertEquals(20, first.size());
        // The newest topic heads the list, so rows run from newest to oldest.
        assertEquals("t5401-45", ((ChatMessageItem) first.get(0)).getMessage().getUuid());
        click(list(activity, R.id.group_tab_all), first.get(0));
        // The row click is checked through the shadow's record of started activities, which
        // getNextStartedActivity pops.
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), topic.getComponent().getClassName());

        scrollToEnd(activity);
        assertEquals(40, rows(list(activity, R.id.group_tab_all)).size());
        // The second page was a full 20, so loading stays enabled. The third brings only 5, which
        // turns it off and leaves the oldest topic, t5401-1, at index 44.
        assertTrue(activity.pagerAdapter.getGroupFragment(0).loadMoreEnabled);
        scrollToEnd(activity);
        List<Object> all = rows(list(activity, R.id.group_tab_all));
        assertEquals(45, all.size());
        assertEquals("t5401-1", ((ChatMessageItem) all.get(44)).getMessage().getUuid());
        assertFalse(activity.pagerAdapter.getGroupFragment(0).loadMoreEnabled);
    }

    @Test
    public void aNewTopicIsListedAfterTheBannersAMutedSendFailsAndBlocksResendAndAResendGoesOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records the service start the app queued. Building the service from
        // that intent and calling startCommand is what makes posted topics actually go out.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MessagePostServices.class, service).create().startCommand(0, 1);
        // User 5301 carries shut_up true, the case the refusal wait below expects.
        JSONObject user = new JSONObject().put("userid", "5301").put("nickname", "Hushed").put("shut_up", true);
        synchronized (data()) {
            data().getJSONArray("users").put(user);
        }
        GroupActivity activity = open("5301", "501");
        // Sub type 3001 matches the seeded text topics above.
        ReplyMessage message = MessageParser.createTopicMessage(app, "5301", "Star Runner Club", "501", 0,
                "A tip for the second track", 3001, null, System.currentTimeMillis(), 1, 0, true);
        message.setTitle("Second track");
        MessageParser.postMessage(app, message);
        // The new topic is expected at row 1, not row 0.
        ChatMessageItem row = (ChatMessageItem) rows(list(activity, R.id.group_tab_all)).get(1);
        assertEquals(message.getUuid(), row.getMessage().getUuid());
        waitUntil("the refusal", () -> row.getMessage().getSendStatus() == -1);
        // Besides the -1 status, the refusal leaves user_prohibit_status at "1".
        assertEquals("1", PrefUtil.getString(app, "user_prohibit_status"));

        // While that preference is "1", clicking the failed row leaves it at -1, so no resend
        // starts.
        click(list(activity, R.id.group_tab_all), row);
        assertEquals(-1, row.getMessage().getSendStatus());

        // Both the preference and the backend user are cleared before the resend; the user is
        // changed under the data lock.
        PrefUtil.putString(app, "user_prohibit_status", "0");
        synchronized (data()) {
            user.put("shut_up", false);
        }
        click(list(activity, R.id.group_tab_all), row);
        // The click moves the row to 1 at once. It reaches 0 when the resend completes, after
        // which the backend's topics hold its uuid.
        assertEquals(1, row.getMessage().getSendStatus());
        waitUntil("the resent topic", () -> row.getMessage().getSendStatus() == 0);
        synchronized (data()) {
            assertTrue(data().getJSONArray("topics").toString().contains(message.getUuid()));
        }
    }

    @Test
    public void aTopicWhosePictureCannotBeReadFailsInTheOpenList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MessagePostServices.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        GroupActivity activity = open("100", "501");
        List<Object> rows = rows(list(activity, R.id.group_tab_all));
        // The last row is the oldest seeded topic of channel 501, which confirms the seeded list
        // is loaded before the new topic is posted.
        ReplyMessage seeded = ((ChatMessageItem) rows.get(rows.size() - 1)).getMessage();
        assertEquals("t501-1", seeded.getUuid());
        assertEquals("Hug the inner wall.", seeded.getContent());
        // The picture path names gone.jpg in the files folder, a file this test never creates, so
        // the post is expected to end at -1.
        ReplyMessage message = MessageParser.createTopicMessage(app, "100", "Star Runner Club", "501", 0,
                "A shot of the second track", 3004, new String[] {app.getFilesDir() + "/gone.jpg"}, System.currentTimeMillis(), 1, 0, true);
        message.setTitle("Second track");
        MessageParser.postMessage(app, message);
        ChatMessageItem row = (ChatMessageItem) rows(list(activity, R.id.group_tab_all)).get(1);
        assertEquals(message.getUuid(), row.getMessage().getUuid());
        waitUntil("the failed row", () -> row.getMessage().getSendStatus() == -1);
    }
}
