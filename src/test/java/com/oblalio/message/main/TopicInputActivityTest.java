/*
 * Exercises the topic editor from typing to the server. A test opens TopicInputActivity for a
 * channel with the extras it reads and types a title and body. It hands pictures in through
 * onActivityResult, as the picture picker returns them, and taps send. Sending stores the message
 * locally with send status 1 and broadcasts MessageNotifier.ACTION_SEND. Once MessagePostServices
 * has posted it, the stored status becomes 0, ACTION_SEND_OK is broadcast, and
 * MessageApi.loadReplies can read the topic back. Other tests cover the preview screen, reordering
 * pictures by drag, posts that break the rules, and drafts.
 */
package com.oblalio.message.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.MessageTests;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.callback.MessageNotifier;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.model.MessageContent;
import com.oblalio.message.model.MessagePage;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.services.MessagePostServices;
import com.oblalio.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopicInputActivityTest extends AppTestBase {

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Id 1001 is also the reader passed to loadReplies in the first test.
        PrefUtil.putString(app, "login_user_id", "1001");
    }

    /**
     * Wraps the channel id and name in a Channel passed as channelBean, with ComeFrom
     * "comefrom_group". setup() takes the activity through create, start and resume.
     */
    private ActivityController<TopicInputActivity> open(String channelId) {
        Channel channel = new Channel();
        channel.setChannelId(channelId);
        channel.setChannelName("Channel " + channelId);
        Intent intent = new Intent(app, TopicInputActivity.class)
                .putExtra("channelBean", channel).putExtra("ComeFrom", "comefrom_group");
        return Robolectric.buildActivity(TopicInputActivity.class, intent).setup();
    }

    private static void type(Activity activity, String title, String body) {
        ((EditText) activity.findViewById(R.id.edit_head_strategy_edt)).setText(title);
        ((EditText) activity.findViewById(R.id.edit_head_content_edt)).setText(body);
    }

    @Test
    public void topicWithTwoPicturesIsStoredUploadedPostedAndReadBack() throws Exception {
        // Only this test creates the post service, and only this test waits for the post to
        // finish; the other tests check just the local copy and the broadcast.
        Robolectric.setupService(MessagePostServices.class);
        TopicInputActivity activity = open("501").get();
        type(activity, "Two pictures", "A body long enough to post");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(MessageTests.picture(app, "red.jpg", Color.RED));
        paths.add(MessageTests.picture(app, "blue.jpg", Color.BLUE));
        // Hands the two picture paths to the editor as a successful picker result under the
        // selectPicPaths extra.
        activity.onActivityResult(19, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectPicPaths", paths));
        activity.findViewById(R.id.title_send_btn).performClick();

        // reduce((a, b) -> b) keeps the last ACTION_SEND broadcast, so earlier send broadcasts in
        // the recorded list are ignored.
        Intent request = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> MessageNotifier.ACTION_SEND.equals(i.getAction())).reduce((a, b) -> b).get();
        String uuid = ((MessageContent) request.getSerializableExtra("content")).getMessageUuid();
        MessageRecord stored = ChannelMessageDao.getInstance().findByUuid(app, uuid);
        // Right after send the stored copy has status 1; the wait below expects 0 once the post
        // has gone through.
        assertEquals(1, stored.getSendStatus());
        assertEquals(3004, stored.getContentType());
        ReplyMessage local = MessageParser.toMessage(stored);
        assertEquals("Two pictures", local.getTitle());
        assertEquals("A body long enough to post", local.getContent());
        assertTrue(activity.isFinishing());

        // Polls the local store until the service has marked the message as sent.
        waitUntil("the post", () -> ChannelMessageDao.getInstance().findByUuid(app, uuid).getSendStatus() == 0);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> MessageNotifier.ACTION_SEND_OK.equals(i.getAction())));

        MessagePage[] page = new MessagePage[1];
        // The callback puts the page into a one-element array, because an anonymous class can only
        // capture effectively final locals.
        MessageApi.loadReplies(app, true, "1001", "501", uuid, null, null, 1, 0, 0, new ResultCallback() {
            public void onFailure(Object msg) {
            }

            public void onSuccess(Object msg) {
                page[0] = (MessagePage) msg;
            }
        });
        waitUntil("the topic read back", () -> page[0] != null);
        ReplyMessage back = MessageParser.toMessage(page[0].getMainRecord());
        assertEquals(uuid, back.getUuid());
        assertEquals("Two pictures", back.getTitle());
        assertEquals("A body long enough to post", back.getContent());
        // Both pictures were uploaded: each image URL points under the backend's files/ path and
        // not at a local file.
        assertEquals(2, back.getImageUrls().length);
        for (String url : back.getImageUrls()) {
            assertTrue(url, url.startsWith(Backend.get().baseUrl() + "files/"));
        }
    }

    @Test
    public void previewShowsTheTopicAndItsSendPostsItAndClosesTheEditor() {
        TopicInputActivity editor = open("504").get();
        type(editor, "Preview title", "A preview body of some length");
        // The preview button only records a start of PreviewsTopicActivity, so the test builds
        // that activity itself from the recorded intent.
        editor.findViewById(R.id.edit_scan_btn).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewsTopicActivity.class.getName(), next.getComponent().getClassName());
        PreviewsTopicActivity preview = Robolectric.buildActivity(PreviewsTopicActivity.class, next).setup().get();
        assertEquals("Preview title", ((TextView) preview.findViewById(R.id.id_previews_msg_title_txt)).getText().toString());
        assertEquals("A preview body of some length", ((TextView) preview.findViewById(R.id.id_previews_topic_content_txt)).getText().toString());

        // Sending from the preview stores the topic with status 1 and broadcasts ACTION_SEND for
        // it, just as the editor's send button does. After settle(50), both the preview and the
        // editor must be finishing.
        preview.findViewById(R.id.title_options_fl).performClick();
        String uuid = preview.topicMsg.getUuid();
        assertEquals(1, ChannelMessageDao.getInstance().findByUuid(app, uuid).getSendStatus());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> MessageNotifier.ACTION_SEND.equals(i.getAction())
                && uuid.equals(((MessageContent) i.getSerializableExtra("content")).getUuid())));
        settle(50);
        assertTrue(preview.isFinishing());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void picturesDraggedIntoANewOrderAreSentInThatOrder() throws Exception {
        TopicInputActivity activity = open("505").get();
        type(activity, "Dragged", "Two pictures swapped by a drag");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(MessageTests.picture(app, "first.jpg", Color.RED));
        paths.add(MessageTests.picture(app, "second.jpg", Color.BLUE));
        activity.onActivityResult(19, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectPicPaths", paths));
        // The rows are read by position after the list has settled. The test takes child 2 as the
        // second picture and child 1 as the first.
        settle(50);
        ListView list = (ListView) activity.findViewById(R.id.edit_draglistview);
        View second = list.getChildAt(2);
        int from = second.getTop() + 5;
        int to = list.getChildAt(1).getTop() + 5;
        long now = SystemClock.uptimeMillis();
        // The press is held while the looper runs for 700 ms, so a long press can start the drag.
        // The up event lands 5 px inside the first picture's row, which moves the second picture
        // above the first.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, from, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 50, to, 0));
        activity.findViewById(R.id.title_send_btn).performClick();

        Intent request = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> MessageNotifier.ACTION_SEND.equals(i.getAction())).reduce((a, b) -> b).get();
        String uuid = ((MessageContent) request.getSerializableExtra("content")).getUuid();
        ReplyMessage stored = MessageParser.toMessage(ChannelMessageDao.getInstance().findByUuid(app, uuid));
        // The stored local paths must be in the swapped order: second picture first, first picture
        // second.
        assertEquals(Arrays.asList(paths.get(1), paths.get(0)), Arrays.asList(stored.getLocalPaths()));
    }

    @Test
    public void postsOutsideTheRulesAreRefusedWithTheirMessageAndNothingIsSent() {
        TopicInputActivity activity = open("502").get();
        View send = activity.findViewById(R.id.title_send_btn);
        // Three rules are tried in turn, each with its own toast: a title and body that are too
        // short, a body of 3001 characters, and a user whose prohibit status is "1".
        type(activity, "Hi", "Yo");
        send.performClick();
        assertEquals(app.getString(R.string.please_input_length_tips1), MessageTests.toast());
        // new String(new char[3001]) is 3001 NUL characters, and replace turns each one into 'a'.
        type(activity, "Long one", new String(new char[3001]).replace('\0', 'a'));
        send.performClick();
        assertEquals(app.getString(R.string.message_input_text_nums_tips), MessageTests.toast());
        PrefUtil.putString(app, "user_prohibit_status", "1");
        type(activity, "Muted", "A body long enough to post");
        send.performClick();
        // The status is put back to "0" before the assertions, so it is reset even if one of them
        // fails.
        PrefUtil.putString(app, "user_prohibit_status", "0");
        assertEquals(app.getString(R.string.shut_up_str), MessageTests.toast());
        assertFalse(activity.isFinishing());
        // None of the three refused attempts may have broadcast a send.
        assertFalse(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> MessageNotifier.ACTION_SEND.equals(i.getAction())));
    }

    @Test
    public void draftIsSavedOnBackRestoredAndDroppedAfterSending() throws Exception {
        TopicInputActivity first = open("503").get();
        type(first, "Draft title", "Draft body text");
        // Going back saves the draft on the activity's executor. Shutting the executor down and
        // awaiting its end ensures the save has finished before the second editor reads it.
        first.onBackPressed();
        first.executor.shutdown();
        first.executor.awaitTermination(5, TimeUnit.SECONDS);

        TopicInputActivity second = open("503").get();
        assertEquals("Draft title", ((EditText) second.findViewById(R.id.edit_head_strategy_edt)).getText().toString());
        assertEquals("Draft body text", ((EditText) second.findViewById(R.id.edit_head_content_edt)).getText().toString());
        // Sending drops the draft, and the same wait ensures the drop has finished before the
        // third editor opens.
        second.findViewById(R.id.title_send_btn).performClick();
        second.executor.shutdown();
        second.executor.awaitTermination(5, TimeUnit.SECONDS);

        TopicInputActivity third = open("503").get();
        // After the draft is dropped, the third editor opens with an empty body.
        assertEquals("", ((EditText) third.findViewById(R.id.edit_head_content_edt)).getText().toString());
    }
}
