/*
 * Each test stores the viewer id in login_user_id and opens user 3460's profile with the intent
 * MessageNavigator.openUser starts from a bare host activity. It then waits for the nickname and
 * moves the ViewPager to page 1 (topics) or page 2 (replies). Cards are inflated straight from the
 * adapters and driven through long-press menus and clicks. Their effects are checked on the
 * backend's topics list, found by uuid through post. Flags a test sets on the shared posts are
 * removed in finally, and Events records MessageEvents from the EventBus.
 */
package com.oblalio.settings.userinfo.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.MessageNavigator;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.settings.UserInfoActivity;
import com.oblalio.settings.adapter.GroupTopicAdapter2;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topics and replies tabs of the profile (user 3460's seeded posts) and the reply cards on them. */
public class ProfileTabsTest extends AppTestBase {

    /**
     * Collects MessageEvents posted on the default EventBus; the bus finds the handler by the
     * onEvent name.
     */
    public static final class Events {
        final List<MessageEvent> seen = new ArrayList<>();

        public void onEvent(MessageEvent event) {
            seen.add(event);
        }
    }

    /**
     * The viewer id is stored before the host and profile are built, so it is in place for
     * everything the profile loads. The profile gets the same intent and extras that openUser
     * starts.
     */
    private static UserInfoActivity openTab(String viewer, int page) {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", viewer);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageNavigator.openUser(host, "3460");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView nick = profile.findViewById(R.id.id_tv_user_info_nick_name);
        // "Sana" is user 3460's nickname; waiting for it means the profile has loaded before the
        // page is switched.
        waitUntil("the profile", () -> "Sana".contentEquals(nick.getText()));
        ((ViewPager) profile.findViewById(R.id.id_user_data_content)).setCurrentItem(page);
        return profile;
    }

    private static <T> T tab(UserInfoActivity profile, Class<T> type) {
        return profile.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /**
     * Waits until the replies tab holds exactly one row, the single reply chain these tests use;
     * any other count times out after ten seconds.
     */
    private static ProfileNoticeFragment replies(UserInfoActivity profile) {
        ProfileNoticeFragment replies = tab(profile, ProfileNoticeFragment.class);
        waitUntil("the replies", () -> replies.messages.size() == 1);
        return replies;
    }

    /**
     * Returns the live JSONObject from the backend's topics array, so callers can read flags such
     * as collected or deleted and change them in place; an unknown uuid fails the test.
     */
    private static JSONObject post(String uuid) {
        JSONArray posts = Backend.get().data().optJSONArray("topics");
        for (int i = 0; i < posts.length(); i++) {
            if (uuid.equals(posts.optJSONObject(i).optString("uuid"))) {
                return posts.optJSONObject(i);
            }
        }
        throw new AssertionError("no post " + uuid);
    }

    /** The text of the card's view, which it and every view around it show. */
    private static String shownText(View card, int id) {
        TextView text = card.findViewById(id);
        // card.findViewById searches only the card's subtree, so the walk up always ends at the
        // card. A hidden ancestor makes the check fail even when the text is right.
        for (View v = text; v != card; v = (View) v.getParent()) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
        return text.getText().toString();
    }

    /** Long-presses the card and picks the menu entry with the given text. */
    private static void menu(View card, String entry) {
        // performLongClick returns true only when a listener handled the press. The dialog's rows
        // are matched by their toString against the entry text, and the match is clicked with its
        // position also used as the id.
        assertTrue(card.findViewById(R.id.message_main_item_pop_layout).performLongClick());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.cgld_lv_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    @Test
    public void topicsAndRepliesTabsListTheUsersPostsAndDropARemovedOne() {
        // Viewer 3401 opens the topics page; the tab must list two topics, with 346002 first, and
        // no further page.
        UserInfoActivity profile = openTab("3401", 1);
        ProfileMessageFragment topics = tab(profile, ProfileMessageFragment.class);
        waitUntil("the topics", () -> topics.messages != null && topics.messages.size() == 2);
        assertEquals("346002", ((ChatMessageItem) topics.messages.get(0)).getMessage().getUuid());
        assertFalse(topics.hasMore);

        ((ViewPager) profile.findViewById(R.id.id_user_data_content)).setCurrentItem(2);
        // The replies tab holds one chain: reply 346102 by user 3460 on topic 346101, and
        // getMessage carries that topic.
        ChatMessageItem chain = (ChatMessageItem) replies(profile).messages.get(0);
        assertEquals("346101", chain.getMessage().getUuid());
        assertEquals("346102", chain.getReply().getReplyId());
        assertEquals("346101", chain.getReply().getTopicId());
        assertEquals("3460", chain.getReply().getUserId());

        // Broadcasting ACTION_MESSAGE_REMOVED for topic 346002 must take it out of the open topics
        // tab, from 2 rows to 1.
        profile.sendBroadcast(new Intent(ReceiverRegistry.ACTION_MESSAGE_REMOVED).putExtra("uuid", "346002"));
        waitUntil("the removal", () -> topics.messages.size() == 1);
    }

    @Test
    public void ownReplyCardCopiesCollectsAndDeletes() throws Exception {
        // Here the viewer is the author, 3460, so the menu of the reply card offers delete.
        UserInfoActivity profile = openTab("3460", 2);
        ProfileNoticeFragment replies = replies(profile);
        // Inflates row 0 from the adapter into a detached FrameLayout parent; every menu action
        // below acts on this one view.
        View card = replies.adapter.getView(0, null, new FrameLayout(profile));
        assertEquals("I do, join us.", shownText(card, R.id.message_main_item_content_textV));
        assertEquals("Who runs the Sunday race?", shownText(card, R.id.collect_main_content_tv));
        assertEquals("Sana", shownText(card, R.id.message_main_item_name_textV));
        // Copy must place the reply's own text, not the topic's, on the clipboard.
        menu(card, profile.getString(R.string.copy_str));
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("I do, join us.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Collecting adds "3460" to the backend's collected array of post 346102, and the same
        // card's delete-collect entry must take it out again.
        menu(card, profile.getString(R.string.more_collect_tx));
        waitUntil("the collect", () -> post("346102").optJSONArray("collected") != null
                && post("346102").optJSONArray("collected").toString().contains("\"3460\""));
        menu(card, profile.getString(R.string.collect_dialog_delete));
        waitUntil("the uncollect", () -> !post("346102").optJSONArray("collected").toString().contains("\"3460\""));

        // Deleting goes through the confirm button of a tips dialog and empties the tab. The
        // finally block clears the deleted flag so later tests find the post again.
        try {
            menu(card, profile.getString(R.string.delete_chat_message));
            ShadowDialog.getLatestDialog().findViewById(R.id.tips_dialog_confirm).performClick();
            waitUntil("the delete", () -> replies.messages.isEmpty());
            assertTrue(post("346102").optBoolean("deleted"));
        } finally {
            post("346102").remove("deleted");
        }
    }

    @Test
    public void othersTopicCardIsPraisedUnpraisedAndReportedAndAGoneTopicIsAnnounced() throws Exception {
        // Viewer 3402 is not the author.
        UserInfoActivity profile = openTab("3402", 2);
        ChatMessageItem topicOnly = new ChatMessageItem();
        // Only the topic of the reply chain is wrapped in a fresh ChatMessageItem with no reply
        // and rendered with GroupTopicAdapter2, so the card shows topic 346101 as another user's
        // post.
        topicOnly.setMessage(((ChatMessageItem) replies(profile).messages.get(0)).getMessage());
        List<ChatMessageItem> rows = new ArrayList<>();
        rows.add(topicOnly);
        View card = new GroupTopicAdapter2(profile, rows, "ProfileMsgList", "", "3460").getView(0, null, new FrameLayout(profile));
        View praise = card.findViewById(R.id.id_ll_main_topic_praise_view);
        TextView count = card.findViewById(R.id.id_tv_main_topic_praise_number);

        // The count must read the formatted 1 right after the click, before the backend has stored
        // 3402 in praised; the second click must remove 3402 again.
        praise.performClick();
        assertEquals(MessageTextUtils.formatPraiseCount(profile, 1), count.getText().toString());
        waitUntil("the praise", () -> post("346101").optJSONArray("praised") != null
                && post("346101").optJSONArray("praised").toString().contains("\"3402\""));
        praise.performClick();
        waitUntil("the unpraise", () -> !post("346101").optJSONArray("praised").toString().contains("\"3402\""));

        // A report must end in the success toast with 3402 in reported. After that the menu offers
        // has_reported, which only shows the already-reported toast, checked without waiting.
        menu(card, profile.getString(R.string.report));
        waitUntil("the report answered", () -> ShadowToast.showedCustomToast(profile.getString(R.string.tip_off_success), R.id.toast_txt));
        assertTrue(post("346101").optJSONArray("reported").toString().contains("\"3402\""));
        menu(card, profile.getString(R.string.has_reported));
        assertEquals(profile.getString(R.string.already_tip_off_success), toastText());

        Events events = new Events();
        // Registers before marking the topic deleted, so an event posted in reply to the next
        // praise cannot be missed.
        EventBus.getDefault().register(events);
        post("346101").put("deleted", true);
        try {
            // With 346101 deleted, a praise must post a MessageEvent of type 6 carrying that uuid
            // and show the topic_maybe_delete toast.
            praise.performClick();
            waitUntil("the gone topic", () -> events.seen.stream().anyMatch(e -> e.getType() == 6 && "346101".equals(e.getData())));
            assertEquals(profile.getString(R.string.topic_maybe_delete), toastText());
        } finally {
            post("346101").remove("deleted");
            EventBus.getDefault().unregister(events);
        }
    }
}
