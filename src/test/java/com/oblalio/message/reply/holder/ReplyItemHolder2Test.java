/*
 * Exercises actions on rows of the reply list: praising and taking the praise back, server
 * refusals, the long-press menu for collecting, reporting and deleting, author names from a batch
 * user fetch, and medals. Topics are created in the test backend with addTopic and opened with
 * openTopic, and replies are addressed as topic plus "-rN". Each test checks results twice: on the
 * screen's ReplyMessage list, and on the backend's stored JSON through stored and marked. It uses
 * waitUntil to wait for background requests to finish.
 */
package com.oblalio.message.reply.holder;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.database.UserListLoader;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.message.reply.ReplyActivityTest;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static com.oblalio.message.reply.ReplyActivityTest.ME;
import static com.oblalio.message.reply.ReplyActivityTest.addTopic;
import static com.oblalio.message.reply.ReplyActivityTest.app;
import static com.oblalio.message.reply.ReplyActivityTest.confirmDialog;
import static com.oblalio.message.reply.ReplyActivityTest.marked;
import static com.oblalio.message.reply.ReplyActivityTest.openTopic;
import static com.oblalio.message.reply.ReplyActivityTest.popupMenu;
import static com.oblalio.message.reply.ReplyActivityTest.replies;
import static com.oblalio.message.reply.ReplyActivityTest.row;
import static com.oblalio.message.reply.ReplyActivityTest.rowView;
import static com.oblalio.message.reply.ReplyActivityTest.startPostService;
import static com.oblalio.message.reply.ReplyActivityTest.stored;
import static com.oblalio.message.reply.ReplyActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReplyItemHolder2Test extends AppTestBase {

    @After
    public void closeTopics() {
        ReplyActivityTest.closeAll();
    }

    @Before
    public void signIn() {
        PrefUtil.putString(app(), "login_user_id", ME);
    }

    /**
     * A linear search by uuid that returns null once the reply has left the list; the delete test
     * relies on that null.
     */
    static ReplyMessage reply(ReplyActivity activity, String uuid) {
        for (ReplyMessage message : replies(activity)) {
            if (uuid.equals(message.getUuid())) {
                return message;
            }
        }
        return null;
    }

    /** Long-presses the reply and answers its menu's entries; picks one when pick is not negative. */
    static List<String> menu(ReplyActivity activity, String uuid, int pick) {
        // Each call long-presses again, so the entries reflect the reply's current state, such as
        // collect versus delete-collect.
        rowView(activity, uuid).findViewById(R.id.msg_reply_item_rl).performLongClick();
        return popupMenu(pick);
    }

    @Test
    public void praiseAndTakeItBack() throws Exception {
        String topic = addTopic(1, "301", 1, "301");
        ReplyActivity activity = openTopic("503", topic);
        rowView(activity, topic + "-r1").findViewById(R.id.msg_reply_lv_item_parise_lin).performClick();
        // The count rises on the screen at once, while the backend mark is awaited separately on
        // the next line.
        assertEquals(1, reply(activity, topic + "-r1").getPraiseCount());
        waitUntil("the praise stored", () -> marked(topic + "-r1", "praised"));
        assertEquals("1", ((TextView) rowView(activity, topic + "-r1").findViewById(R.id.msg_reply_lv_item_parise_num_txt)).getText().toString());

        // A second click on the same control takes the praise back, resetting both the local count
        // and the stored mark.
        rowView(activity, topic + "-r1").findViewById(R.id.msg_reply_lv_item_parise_lin).performClick();
        waitUntil("the praise taken back", () -> !marked(topic + "-r1", "praised"));
        assertEquals(0, reply(activity, topic + "-r1").getPraiseCount());
        assertFalse(reply(activity, topic + "-r1").isPraised());
    }

    @Test
    public void praiseRefusedByTheServer() throws Exception {
        String topic = addTopic(1, "301", 2, "301");
        ReplyActivity activity = openTopic("503", topic);
        // Holds the lock on the backend's data while marking r1 as already praised by ME and r2 as
        // deleted, so the server refuses both praises.
        synchronized (Backend.get().data()) {
            stored(topic + "-r1").put("praised", new JSONArray().put(ME));
            stored(topic + "-r2").put("deleted", true);
        }
        rowView(activity, topic + "-r1").findViewById(R.id.msg_reply_lv_item_parise_lin).performClick();
        waitUntil("the refusal", () -> "你已经赞过该回复".equals(toast()));
        // After the refusal the local count is back at 0.
        assertEquals(0, reply(activity, topic + "-r1").getPraiseCount());

        rowView(activity, topic + "-r2").findViewById(R.id.msg_reply_lv_item_parise_lin).performClick();
        waitUntil("the deleted topic", () -> activity.getString(R.string.topic_maybe_delete).equals(toast()));
        // One more second on the main looper lets the screen close after the deleted-topic
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressMenuCollectsAndReports() throws Exception {
        String topic = addTopic(1, "301", 1, "301");
        ReplyActivity activity = openTopic("503", topic);
        String uuid = topic + "-r1";
        // The first menu lists collect, report and copy in that order, and picking 0 collects.
        List<String> items = menu(activity, uuid, 0);
        assertEquals(List.of(activity.getString(R.string.more_collect_tx), activity.getString(R.string.report),
                activity.getString(R.string.copy_str)), items);
        waitUntil("the collect stored", () -> marked(uuid, "collected"));

        // Once collected, the first entry turns into delete-collect; picking 1 files the report.
        assertEquals(activity.getString(R.string.collect_dialog_delete), menu(activity, uuid, 1).get(0));
        waitUntil("the report", () -> activity.getString(R.string.tip_off_success).equals(toast()));
        assertTrue(marked(uuid, "reported"));

        // After reporting, the second entry reads has-reported; picking 0 now takes the collect
        // back.
        assertEquals(activity.getString(R.string.has_reported), menu(activity, uuid, 0).get(1));
        waitUntil("the collect taken back", () -> !marked(uuid, "collected"));
        assertFalse(reply(activity, uuid).isCollected());
    }

    @Test
    public void ownReplyIsDeletedOnTheServer() throws Exception {
        // With ME as the last argument the reply's menu offers delete as its second entry and no
        // report entry.
        String topic = addTopic(1, "301", 2, ME);
        ReplyActivity activity = openTopic("503", topic);
        List<String> items = menu(activity, topic + "-r2", 1);
        assertEquals(activity.getString(R.string.delete_chat_message), items.get(1));
        assertFalse(items.contains(activity.getString(R.string.report)));
        // Deletion proceeds only after the confirmation dialog is accepted.
        confirmDialog();
        waitUntil("the reply removed", () -> reply(activity, topic + "-r2") == null);
        assertTrue(stored(topic + "-r2").optBoolean("deleted"));
        // Of the topic's two replies, one remains once r2 is removed.
        assertEquals(1, replies(activity).size());
    }

    /** Users fetched in a batch (0/131) go to the memory cache only; rows, header and quote name them from there. */
    @Test
    public void fetchedAuthorsNameTheRowTheHeaderAndTheQuote() throws Exception {
        String topic = addTopic(1, "301", 1, "302");
        // Requests both authors' info in one call, with the user ids joined by "^".
        MessageApi.requestUserInfo(app(), topic, "301^302", null);
        waitUntil("the users fetched", () -> WemeApplication.memoryCache.get("302") != null);
        // The post service is started before opening the topic so that the quoted reply can be
        // sent and stored.
        startPostService();
        ReplyActivity activity = openTopic("503", topic);
        assertEquals("Toma", ((TextView) activity.findViewById(R.id.msg_reply_lv_head_nickname_txt)).getText().toString());
        View row = rowView(activity, topic + "-r1");
        assertEquals("Quiet Bo", ((TextView) row.findViewById(R.id.msg_reply_lv_item_nickname)).getText().toString());

        // Clicking a row's body sets it as the quote target, which shows as an "@name" hint in the
        // input.
        row.findViewById(R.id.msg_reply_item_rl).performClick();
        EditText input = activity.findViewById(R.id.reply_input_bar_content_edt);
        waitUntil("the quote hint", () -> String.valueOf(input.getHint()).startsWith("@Quiet"));
        input.setText("Which one?");
        activity.findViewById(R.id.reply_input_bar_send_txt).performClick();
        waitUntil("the quote reply", () -> row(activity, "Which one?") != null && row(activity, "Which one?").getSendStatus() == 0);
        TextView quote = rowView(activity, row(activity, "Which one?").getUuid()).findViewById(R.id.msg_reply_lv_item_quote_txt);
        // The quote line is built as "@" + the quoted author's name + " : " + the quoted reply's
        // text.
        assertEquals("@Quiet Bo : answer 1", quote.getText().toString());
    }

    @Test
    public void medalsShowOnTheirOwnersReplies() throws Exception {
        // The first opening only makes the authors' list load, and the wait holds until the list
        // for "301" and "503" is non-empty.
        openTopic("503", "t503-1");
        waitUntil("the authors' medals", () -> !UserListLoader.loadList(app(), "301", "503").isEmpty());
        // Reopening makes the rows read medals from the loaded list: r503-2 shows one, r503-1 does
        // not.
        ReplyActivity activity = openTopic("503", "t503-1");
        assertEquals(View.VISIBLE, rowView(activity, "r503-2").findViewById(R.id.msg_reply_lv_item_medal_view).getVisibility());
        assertEquals(View.GONE, rowView(activity, "r503-1").findViewById(R.id.msg_reply_lv_item_medal_view).getVisibility());
    }
}
