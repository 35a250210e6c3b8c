/*
 * Tests the topic reply screen and holds static helpers for other tests. openChannel fetches a
 * channel and the first page of its topics through HttpClient and stores that page locally.
 * openTopic and openOnReply start ReplyActivity through ChatLauncher.openTopic, as the app's lists
 * do, and record each controller in opened so that closeAll destroys it after the test. Rows are
 * read from displayItems, where type 0 is a reply, type 1 the section header and type 4 a related
 * topic. The backend's JSON is read and written under a lock on its data object.
 */
package com.oblalio.message.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.service.backend.Backend;

import com.oblalio.channel.data.parser.ChannelInfoParser;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.library.util.HttpClient;
import com.oblalio.comm.model.ChannelMenuItem;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.MessageTests;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.MessageConstants;
import com.oblalio.message.model.MessageEventExtra;
import com.oblalio.message.model.MessageTopicArgs;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.view.ReplyHeadViewImpl;
import com.oblalio.message.services.MessagePostServices;
import com.oblalio.group.dd.R;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReplyActivityTest extends AppTestBase {

    /**
     * Every test signs in as 300 unless it sets another id, and topics that addTopic creates can
     * take 300 as their reply author.
     */
    public static final String ME = "300";

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void signIn() {
        PrefUtil.putString(app(), "login_user_id", ME);
    }

    /** The channel as its screen has it (1100/1107), and its topic page stored locally as the channel's feed stores it. */
    public static Channel openChannel(String channelId) throws Exception {
        // One params map serves both requests: the feed request adds channelId, page 1 and
        // page_size 20 to the userid and channel_id already in it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", ME);
        params.put("channel_id", channelId);
        Channel channel = ChannelInfoParser.parseChannelContent(app(),
                HttpClient.request(RequestUtils.buildUrl(1100, 1107), params, null));
        params.put("channelId", channelId);
        params.put("page", 1);
        params.put("page_size", 20);
        JSONObject feed = new JSONObject(HttpClient.request(RequestUtils.buildUrl(1200, 1201), params, null));
        // Stores the parsed first page of the channel's topics locally before any topic screen
        // opens.
        ChannelMessageDao.saveBatch(app(), MessageParser.parseMessageArray(
                feed.getJSONObject("content").getJSONArray("message_info"), channelId), 0, MessageConstants.MESSAGE_LIMIT, 1);
        return channel;
    }

    /** Opens a topic on one of its replies, the way a reply in the user's message list does. */
    static ReplyActivity openOnReply(String topicId, String replyId) throws Exception {
        ReplyMessage reply = new ReplyMessage();
        reply.setUuid(replyId);
        // Unlike openTopic, this passes true, together with the reply whose uuid the screen should
        // open on.
        MessageTopicArgs args = new MessageTopicArgs(openChannel("503"), topicId, "ChannelMainList", true);
        args.setReplyMsg(reply);
        // A bare Activity plays the launching list. Robolectric only records the activity that
        // ChatLauncher starts, so the test builds ReplyActivity from that recorded intent.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChatLauncher.openTopic(list, args);
        ActivityController<ReplyActivity> controller = Robolectric.buildActivity(ReplyActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // Recorded so closeAll destroys it after the test.
        opened.add(controller);
        return controller.get();
    }

    /**
     * Only openTopic sets lastOpened, so it is the screen of the latest openTopic call.
     */
    static ActivityController<ReplyActivity> lastOpened;
    static final List<ActivityController<ReplyActivity>> opened = new ArrayList<>();

    /** Destroys the topic screens a test opened: they stay registered on the shared EventBus until then. */
    @After
    public void closeTopics() {
        closeAll();
    }

    public static void closeAll() {
        for (ActivityController<ReplyActivity> controller : opened) {
            // Each controller gets its own try, so one that cannot be destroyed does not stop the
            // others.
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that was destroyed already
            }
        }
        // The list is static, so clearing it keeps one test's controllers out of the next test.
        opened.clear();
    }

    /** Opens a topic of the channel the way its topic list does (ChatLauncher.openTopic) and waits for its reply page. */
    public static ReplyActivity openTopic(String channelId, String topicId) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChatLauncher.openTopic(list, new MessageTopicArgs(openChannel(channelId), topicId, "ChannelMainList", false));
        Intent intent = shadowOf(list).getNextStartedActivity();
        lastOpened = Robolectric.buildActivity(ReplyActivity.class, intent).setup();
        opened.add(lastOpened);
        ReplyActivity activity = lastOpened.get();
        // The page is ready once the adapter exists and no refresh is in progress.
        waitUntil("the reply page", () -> activity.replyAdapter != null && !activity.stateHolder.refreshing);
        return activity;
    }

    /** The reply rows (type 0) of the list, in order. */
    public static List<ReplyMessage> replies(ReplyActivity activity) {
        List<ReplyMessage> out = new ArrayList<>();
        for (Object item : activity.displayItems) {
            // Casts every item to MessageEventExtra and keeps only the replies, type 0.
            if (((MessageEventExtra) item).getType() == 0) {
                out.add((ReplyMessage) ((MessageEventExtra) item).getData());
            }
        }
        return out;
    }

    /** The post service as the application starts it. */
    public static void startPostService() {
        // Takes the service start recorded on the application and creates MessagePostServices from
        // its intent. Robolectric removes that start from its queue, so each call takes the next
        // recorded start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MessagePostServices.class, started).create();
    }

    /**
     * Returns the first reply whose content equals the text, or null. The tests add
     * System.nanoTime() to their texts so the match is unique.
     */
    public static ReplyMessage row(ReplyActivity activity, String text) {
        for (ReplyMessage message : replies(activity)) {
            if (text.equals(message.getContent())) {
                return message;
            }
        }
        return null;
    }

    /** Types into the expanded input bar and taps send. */
    public static void typeAndSend(ReplyActivity activity, String text) {
        // Clicking the collapsed input expands the bar before typing. Idling the looper runs the
        // work that send posts.
        activity.findViewById(R.id.reply_msg_input_edt).performClick();
        ((EditText) activity.findViewById(R.id.reply_input_bar_content_edt)).setText(text);
        activity.findViewById(R.id.reply_input_bar_send_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new topic of channel 503 in the stand-in with its replies (uuids topic-r1 ..., texts "answer 1" ...). */
    public static String addTopic(int type, String author, int replyCount, String replyAuthor) throws Exception {
        // The topic uuid includes System.nanoTime(), so each call adds a new topic even within one
        // test.
        JSONArray topics = Backend.get().data().getJSONArray("topics");
        String topic = "t503-" + System.nanoTime();
        synchronized (Backend.get().data()) {
            topics.put(new JSONObject().put("uuid", topic).put("channel_id", "503").put("sender_id", author)
                    .put("time", System.currentTimeMillis()).put("type", type).put("sub_type", 3001)
                    .put("emotion_id", "Topic " + topic).put("main_uuid", "0").put("extra_json", "{\"title\":\"" + topic + "\"}"));
            // Reply i gets the time 1700000000000 + i and floor i, so replies sorted by time
            // follow their numbers, "answer 1" to "answer n".
            for (int i = 1; i <= replyCount; i++) {
                topics.put(new JSONObject().put("uuid", topic + "-r" + i).put("channel_id", "503").put("sender_id", replyAuthor)
                        .put("time", 1700000000000L + i).put("type", -2).put("sub_type", 3001)
                        .put("emotion_id", "answer " + i).put("main_uuid", topic).put("extra_json", "{\"floor\":" + i + "}"));
            }
        }
        return topic;
    }

    /** Whether the signed-in user is in the stand-in's list (praised, collected, reported) of a message. */
    public static boolean marked(String uuid, String field) {
        // A missing field gives a null array, which the loop condition turns into false.
        synchronized (Backend.get().data()) {
            JSONArray users = stored(uuid).optJSONArray(field);
            for (int i = 0; users != null && i < users.length(); i++) {
                if (UserInfo.getUserId(app()).equals(users.optString(i))) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The stand-in's copy of a topic or reply. */
    public static JSONObject stored(String uuid) {
        // Returns the live object from the backend's array, so a caller's put changes the
        // backend's data, as openedOnADeletedReplyCloses does with "deleted".
        synchronized (Backend.get().data()) {
            JSONArray topics = Backend.get().data().optJSONArray("topics");
            for (int i = 0; i < topics.length(); i++) {
                if (uuid.equals(topics.optJSONObject(i).optString("uuid"))) {
                    return topics.optJSONObject(i);
                }
            }
            return null;
        }
    }

    @Test
    public void topicOpensWithItsReplies() throws Exception {
        // t503-1 is already in the backend's data; its replies r503-1 and r503-2 come first.
        ReplyActivity activity = openTopic("503", "t503-1");
        List<ReplyMessage> rows = replies(activity);
        assertEquals("r503-1", rows.get(0).getUuid());
        assertEquals("The north gate, with two towers.", rows.get(0).getContent());
        assertEquals("r503-2", rows.get(1).getUuid());
        assertTrue(activity.headerHelper instanceof ReplyHeadViewImpl);
        assertEquals("Which gate holds best on wave 9?", activity.mainMessage.getContent());
        assertEquals(View.GONE, activity.findViewById(R.id.close_discuss_rl).getVisibility());
        // The screen stores a pref under the topic's uuid; it is "0" for this topic and "1" for
        // the locked topic t503-2.
        assertEquals("0", PrefUtil.getString(activity, "t503-1"));
        TextView content = activity.findViewById(R.id.msg_reply_lv_head_topic_content_txt);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("Which gate holds best on wave 9?", content.getText().toString());
        // The test destroys its screen itself and removes it from opened, so closeAll does not
        // destroy it again.
        lastOpened.pause().stop().destroy();
        opened.remove(lastOpened);
    }

    @Test
    public void openedOnOneReplyThenAllReplies() throws Exception {
        // Opened on r2 of three replies, the list holds three items: r2 first and a type 2 row at
        // index 2. Clicking that row loads all three replies and ends locating mode.
        String topic = addTopic(1, "301", 3, "300");
        ReplyActivity activity = openOnReply(topic, topic + "-r2");
        waitUntil("the located reply", () -> activity.replyAdapter != null);
        assertEquals(3, activity.displayItems.size());
        assertEquals(topic + "-r2", replies(activity).get(0).getUuid());
        assertEquals(2, ((MessageEventExtra) activity.displayItems.get(2)).getType());
        rowView(activity, 2).performClick();
        waitUntil("all replies", () -> replies(activity).size() == 3);
        assertFalse(activity.stateHolder.locating);
    }

    @Test
    public void openedOnADeletedReplyCloses() throws Exception {
        String topic = addTopic(1, "301", 1, "300");
        // The reply is marked deleted in the backend before the screen asks for it.
        stored(topic + "-r1").put("deleted", true);
        ReplyActivity activity = openOnReply(topic, topic + "-r1");
        waitUntil("the refusal", () -> activity.getString(R.string.qa_reply_msg_has_del).equals(toast()));
        // Idling a second of looper time lets a finish that was posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void relatedTopicRowOpensItsTopic() throws Exception {
        ReplyActivity activity = openTopic("503", "t503-1");
        // The last item is the related-topic row, type 4.
        int related = activity.displayItems.size() - 1;
        assertEquals(4, ((MessageEventExtra) activity.displayItems.get(related)).getType());
        rowView(activity, related).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        MessageTopicArgs args = (MessageTopicArgs) next.getSerializableExtra("enterReplyChannelMsg");
        assertEquals(((ReplyMessage) ((MessageEventExtra) activity.displayItems.get(related)).getData()).getUuid(), args.getMsgId());
        ActivityController<ReplyActivity> controller = Robolectric.buildActivity(ReplyActivity.class, next).setup();
        opened.add(controller);
        ReplyActivity topic = controller.get();
        waitUntil("the related topic", () -> topic.replyAdapter != null && !topic.stateHolder.refreshing);
        assertEquals(args.getMsgId(), topic.mainMessage.getUuid());
    }

    @Test
    public void lockedTopicClosesTheDiscussion() throws Exception {
        ReplyActivity activity = openTopic("503", "t503-2");
        assertEquals("1", PrefUtil.getString(activity, "t503-2"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_discuss_rl).getVisibility());
        // For a locked topic the discussion-closed bar is shown and the input bar's fragment is
        // hidden.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.reply_msg_input_bar_faragment).isHidden());
    }

    @Test
    public void sortDescendingThenMoreRepliesOnScroll() throws Exception {
        // 25 replies against a page of 20: the first page holds 20 and leaves hasMore on.
        // Scrolling to the end loads the other 5, hasMore turns off, and the last row is "answer
        // 25".
        String topic = addTopic(1, "301", 25, "300");
        ReplyActivity activity = openTopic("503", topic);
        assertEquals(20, replies(activity).size());
        assertTrue(activity.stateHolder.hasMore);
        scrollToEnd(activity);
        waitUntil("the second page", () -> replies(activity).size() == 25);
        assertFalse(activity.stateHolder.hasMore);
        assertEquals("answer 25", replies(activity).get(24).getContent());

        // The sort control lives in the section header's row, built fresh from the adapter;
        // onClick is called with it directly.
        View sort = activity.replyAdapter.getView(activity.displayItems.indexOf(sectionHeader(activity)), null, activity.replyListView)
                .findViewById(R.id.msg_reply_reply_type_mode_lin);
        activity.onClick(sort);
        ListView modes = activity.sortPopup.getContentView().findViewById(R.id.manager_lv);
        // Picking the second mode, descending, reloads a page of 20 that starts with "answer 25".
        modes.performItemClick(null, 1, 1);
        waitUntil("the descending page", () -> !activity.stateHolder.refreshing && replies(activity).size() == 20
                && "answer 25".equals(replies(activity).get(0).getContent()));
        assertEquals(activity.getString(R.string.desc_mode_str), ((TextView) sort.findViewById(R.id.msg_reply_reply_type_mode_txt)).getText().toString());
    }

    /** Scrolls the reply list to its last row and lets it come to rest, as a fling to the bottom does. */
    static void scrollToEnd(ReplyActivity activity) {
        // setSelection jumps to the last row, and the idle state is then reported to the list by
        // hand, as the end of a fling would report it.
        activity.replyListView.setSelection(activity.replyListView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.replyListView.onScrollStateChanged(activity.replyListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static MessageEventExtra sectionHeader(ReplyActivity activity) {
        for (Object item : activity.displayItems) {
            if (((MessageEventExtra) item).getType() == 1) {
                return (MessageEventExtra) item;
            }
        }
        return null;
    }

    @Test
    public void replySentFromTheInputBarShowsAndIsReadBack() throws Exception {
        // The service is created before the screen opens, so the send has a service to post it.
        startPostService();
        ReplyActivity activity = openTopic("503", "t503-1");
        String text = "Held with three towers " + System.nanoTime();
        typeAndSend(activity, text);
        ReplyMessage sent = row(activity, text);
        // Right after send the new row shows no resend button.
        assertFalse(rowView(activity, sent.getUuid()).findViewById(R.id.msg_reply_item_resend_btn).isShown());
        waitUntil("the sent reply", () -> row(activity, text) != null && row(activity, text).getSendStatus() == 0);
        assertEquals("", ((EditText) activity.findViewById(R.id.reply_input_bar_content_edt)).getText().toString());

        ReplyActivity later = openTopic("503", "t503-1");
        // The screen opened later has no locally sent copies, so the row it shows came from the
        // server with the same uuid and author.
        assertTrue(later.sentMessages.isEmpty());
        ReplyMessage read = row(later, text);
        assertEquals(sent.getUuid(), read.getUuid());
        assertEquals(ME, read.getUserId());
    }

    @Test
    public void shutUpUserCannotReplyAndDropsTheFailedCopy() throws Exception {
        // The backend refuses replies from user 302 and sets user_prohibit_status to "1".
        PrefUtil.putString(app(), "login_user_id", "302");
        startPostService();
        ReplyActivity activity = openTopic("503", "t503-1");
        String text = "Let me speak " + System.nanoTime();
        typeAndSend(activity, text);
        waitUntil("the refusal", () -> "1".equals(PrefUtil.getString(activity, "user_prohibit_status")));
        // The refused reply stays in the list with status -1 and a resend button, and the backend
        // holds no copy of it.
        waitUntil("the failed reply", () -> row(activity, text).getSendStatus() == -1);
        String uuid = row(activity, text).getUuid();
        assertNull(stored(uuid));
        assertTrue(rowView(activity, uuid).findViewById(R.id.msg_reply_item_resend_btn).isShown());
        assertFalse(rowView(activity, "r503-1").findViewById(R.id.msg_reply_item_resend_btn).isShown());
        // With the prohibit status now set, a second send is refused by a toast, and no row is
        // added.
        typeAndSend(activity, "again");
        assertEquals(activity.getString(R.string.shut_up_str), toast());
        assertNull(row(activity, "again"));

        // The failed row shows a delete icon. Confirming the dialog removes the row from the list
        // and the copy from messageStore.
        View delete = rowView(activity, uuid).findViewById(R.id.msg_reply_lv_item_delete_img);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        confirmDialog();
        waitUntil("the failed reply dropped", () -> row(activity, text) == null);
        assertTrue(activity.messageStore.query(activity, uuid) == null);
    }

    @Test
    public void quoteReplyNamesTheQuotedReply() throws Exception {
        startPostService();
        ReplyActivity activity = openTopic("503", "t503-1");
        // Tapping r503-2's row sets up a quote, and the input hint then names that reply's author.
        rowView(activity, "r503-2").findViewById(R.id.msg_reply_item_rl).performClick();
        waitUntil("the quote hint", () -> String.valueOf(((EditText) activity.findViewById(R.id.reply_input_bar_content_edt)).getHint()).contains("Toma"));
        String text = "Which towers? " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.reply_input_bar_content_edt)).setText(text);
        activity.findViewById(R.id.reply_input_bar_send_txt).performClick();
        waitUntil("the quote reply", () -> row(activity, text) != null && row(activity, text).getSendStatus() == 0);
        JSONObject post = stored(row(activity, text).getUuid());
        // The posted quote carries the quoted reply's author 301, its uuid and its floor 2.
        assertEquals("301", post.getString("at_userid"));
        JSONObject extra = new JSONObject(post.getString("extra_json"));
        assertEquals("r503-2", extra.getString("atMsgUuId"));
        assertEquals("2", extra.getString("atMsgFloorNum"));
    }

    @Test
    public void replyWithAPictureReachesTheServerInItsChannelAndShowsItsFloor() throws Exception {
        startPostService();
        // The topic has two seeded replies by 301, so the picture reply sent by 300 becomes the
        // third floor.
        String topic = addTopic(1, "301", 2, "301");
        ReplyActivity activity = openTopic("503", topic);
        activity.findViewById(R.id.reply_msg_input_edt).performClick();
        // The image button starts the picker. After idling, the test answers that recorded start
        // with one picture path.
        activity.findViewById(R.id.reply_input_bar_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(MessageTests.picture(activity, "gate.jpg", Color.CYAN));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectPicPaths", paths));
        String text = "The gate " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.reply_input_bar_content_edt)).setText(text);
        activity.findViewById(R.id.reply_input_bar_send_txt).performClick();
        waitUntil("the picture reply", () -> row(activity, text) != null && row(activity, text).getSendStatus() == 0);
        String uuid = row(activity, text).getUuid();
        assertEquals("503", stored(uuid).getString("channel_id"));
        // The topic is reopened as user 301, and the reply's row shows "3F".
        PrefUtil.putString(app(), "login_user_id", "301");
        View floor = rowView(openTopic("503", topic), uuid).findViewById(R.id.msg_reply_lv_item_topic_floor_num_txt);
        assertEquals("3F", ((TextView) floor).getText().toString());
    }

    /** The list's row of a reply, scrolled into view. */
    public static View rowView(ReplyActivity activity, String uuid) {
        return rowView(activity, activity.displayItems.indexOf(itemOf(activity, uuid)));
    }

    static View rowView(ReplyActivity activity, int index) {
        // Header views come before the items in the list's positions. setSelection scrolls the row
        // into view, and the child index is taken relative to the first visible position.
        int position = index + activity.replyListView.getHeaderViewsCount();
        activity.replyListView.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.replyListView.getChildAt(position - activity.replyListView.getFirstVisiblePosition());
    }

    /** The entries of the popup menu just shown; picks one when pick is not negative. */
    public static List<String> popupMenu(int pick) {
        // A menu entry can be a ChannelMenuItem, whose title is used, or any other object, which
        // is turned into a string.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.menu_popu_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof ChannelMenuItem ? ((ChannelMenuItem) item).getTitle() : String.valueOf(item));
        }
        // A negative pick only reads the entries without picking one.
        if (pick >= 0) {
            list.performItemClick(null, pick, pick);
        }
        return names;
    }

    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_dialog_confirm).performClick();
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text the same way MessageTests.toast does, from the toast_txt view of the
        // latest toast.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    public static MessageEventExtra itemOf(ReplyActivity activity, String uuid) {
        for (Object item : activity.displayItems) {
            MessageEventExtra extra = (MessageEventExtra) item;
            // Only replies, type 0, are matched by uuid; null means the reply is not in the list.
            if (extra.getType() == 0 && uuid.equals(((ReplyMessage) extra.getData()).getUuid())) {
                return extra;
            }
        }
        return null;
    }
}
