/*
 * Drives the header of a topic's reply page through its buttons and three-point menu: praising,
 * collecting, reporting, deleting one's own topic, and showing a strategy post with its author,
 * title and linked game. Each action is confirmed by waiting until the backend data marks the
 * topic. Label changes are read back by opening the menu again. The user is signed in before each
 * test and every topic page is closed after it.
 */
package com.oblalio.message.reply.view;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.comm.WemeApplication;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.message.reply.ReplyActivityTest;
import com.oblalio.testing.AppTestBase;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.oblalio.message.reply.ReplyActivityTest.ME;
import static com.oblalio.message.reply.ReplyActivityTest.addTopic;
import static com.oblalio.message.reply.ReplyActivityTest.app;
import static com.oblalio.message.reply.ReplyActivityTest.confirmDialog;
import static com.oblalio.message.reply.ReplyActivityTest.marked;
import static com.oblalio.message.reply.ReplyActivityTest.openTopic;
import static com.oblalio.message.reply.ReplyActivityTest.popupMenu;
import static com.oblalio.message.reply.ReplyActivityTest.stored;
import static com.oblalio.message.reply.ReplyActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic headers: ReplyHeadViewImpl for normal topics, ReplyHeaderView for strategy posts. */
public class ReplyHeaderTest extends AppTestBase {

    @After
    public void closeTopics() {
        ReplyActivityTest.closeAll();
    }

    @Before
    public void signIn() {
        PrefUtil.putString(app(), "login_user_id", ME);
    }

    /**
     * Clicks the header's three-point menu and passes the pick to popupMenu, returning the item
     * labels. Callers pass -1 where they only read the labels.
     */
    static List<String> menu(ReplyActivity activity, int pick) {
        activity.findViewById(R.id.msg_reply_lv_head_three_point_img).performClick();
        return popupMenu(pick);
    }

    @Test
    public void normalHeaderPraisesCollectsAndReports() throws Exception {
        String topic = addTopic(1, "301", 0, "301");
        ReplyActivity activity = openTopic("503", topic);
        activity.findViewById(R.id.msg_reply_lv_head_praise_lin).performClick();
        waitUntil("the praise stored", () -> marked(topic, "praised"));

        // On another user's topic the menu holds copy, collect and report in that order. Picking
        // index 1 collects the topic.
        List<String> items = menu(activity, 1);
        assertEquals(List.of(activity.getString(R.string.copy_str), activity.getString(R.string.more_collect_tx),
                activity.getString(R.string.report)), items);
        waitUntil("the collect stored", () -> marked(topic, "collected"));
        // Once the topic is collected, index 1 shows the delete-collection label. Picking index 2
        // reports the topic, which is answered with a custom toast.
        assertEquals(activity.getString(R.string.collect_dialog_delete), menu(activity, 2).get(1));
        waitUntil("the report answered", () -> ShadowToast.showedCustomToast(activity.getString(R.string.tip_off_success), R.id.toast_txt));
        assertTrue(marked(topic, "reported"));
        // After the report is stored, the third item reads as already reported.
        assertEquals(activity.getString(R.string.has_reported), menu(activity, -1).get(2));
    }

    @Test
    public void ownTopicDeletedFromTheHeaderClosesThePage() throws Exception {
        // Both the author and the owner are the signed-in user, so the menu gains a fourth item at
        // index 3, the delete action picked here.
        String topic = addTopic(1, ME, 0, ME);
        ReplyActivity activity = openTopic("503", topic);
        List<String> items = menu(activity, 3);
        assertEquals(activity.getString(R.string.delete_chat_message), items.get(3));
        // Deleting asks for confirmation, and the backend only marks the topic deleted after the
        // dialog is confirmed.
        confirmDialog();
        waitUntil("the topic deleted", () -> stored(topic).optBoolean("deleted"));
        waitUntil("the removal", () -> activity.getString(R.string.topic_has_del).equals(toast()));
        // The page closes some time after the removal toast, so the main looper is advanced one
        // second before checking that it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void strategyHeaderShowsItsGameAndTakesPraiseAndCollect() throws Exception {
        String topic = addTopic(9, "301", 0, "301");
        synchronized (Backend.get().data()) {
            // The article list built from this body has three rows, and the row at index 1 is the
            // game row for game 1002 with view type 2.
            stored(topic).put("sub_type", 3008).put("emotion_id", "Hold the gate.=#=#=@@@@=#=#=Then build towers.")
                    .put("extra_json", "{\"title\":\"Gate guide\",\"gameIds\":\"1002\"}");
        }
        // Fetching the author's profile first fills the application's memory cache, and the header
        // reads the nickname from that cache.
        MessageApi.requestUserInfo(app(), topic, "301", null);
        waitUntil("the author fetched", () -> WemeApplication.memoryCache.get("301") != null);
        ReplyActivity activity = openTopic("503", topic);
        assertEquals("Toma", ((TextView) activity.findViewById(R.id.msg_reply_lv_head_nickname_txt)).getText().toString());
        // The page title formats the group name and the extra_json title through strategy_title.
        assertEquals(activity.getString(R.string.strategy_title, "Reply Hall", "Gate guide"),
                ((TextView) activity.findViewById(R.id.title_title_tv)).getText().toString());
        NewArticleView article = activity.findViewById(R.id.msg_reply_item_textImageView);
        ListAdapter rows = article.getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals(2, rows.getItemViewType(1));
        // Binding row 1 with no recycled view shows the game's name and a visible download button.
        View game = rows.getView(1, null, article);
        assertEquals("Castle Siege", ((TextView) game.findViewById(R.id.red_item_game_name_textV)).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.red_item_game_download_btn).getVisibility());

        activity.findViewById(R.id.msg_reply_lv_head_praise_lin).performClick();
        waitUntil("the praise stored", () -> marked(topic, "praised"));
        // On a strategy post the collect action is picked from the title bar's options menu.
        activity.findViewById(R.id.title_options_fl).performClick();
        popupMenu(1);
        waitUntil("the collect stored", () -> marked(topic, "collected"));
    }
}
