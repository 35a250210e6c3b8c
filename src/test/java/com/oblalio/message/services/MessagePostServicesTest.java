/*
 * Exercises MessagePostServices on four cases: a picture that cannot be uploaded, reuse of an
 * already uploaded picture, a muted author, and messages left unsent when a user signs in again.
 * Each test creates a topic through MessageParser. It then waits on the send status in the local
 * message store, where 0 means posted and -1 failed, or on broadcasts carrying the message
 * content. Backend topics are read under the data lock.
 */
package com.oblalio.message.services;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.example.service.backend.Backend;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.MessageTests;
import com.oblalio.message.callback.MessageNotifier;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.model.MessageContent;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagePostServicesTest extends AppTestBase {

    private Application app;

    /**
     * A start request for the post service is already queued when a test begins. The setup checks
     * its target and runs its start command so posts get handled.
     */
    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessagePostServices.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MessagePostServices.class, started).create().startCommand(0, 1);
    }

    /**
     * Signs in as userId and builds a topic message for that channel. paths is null for the
     * text-only posts, as in the 3001 cases.
     */
    private ReplyMessage topic(String userId, String channelId, int contentType, String[] paths) {
        PrefUtil.putString(app, "login_user_id", userId);
        ReplyMessage message = MessageParser.createTopicMessage(app, userId, "Channel", channelId, 0,
                "A body long enough to post", contentType, paths, System.currentTimeMillis(), 1, 0, true);
        message.setTitle("Title");
        return message;
    }

    /**
     * Reads the send status from the local store by uuid.
     */
    private int status(String uuid) {
        return ChannelMessageDao.getInstance().findByUuid(app, uuid).getSendStatus();
    }

    /** The broadcast of that action about that message, or null. */
    private Intent result(String action, String uuid) {
        // Scans every broadcast sent so far. A broadcast only matches when both the action and the
        // uuid of its content agree, so results for other messages are ignored.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())
                && uuid.equals(((MessageContent) i.getSerializableExtra("content")).getUuid())).findFirst().orElse(null);
    }

    @Test
    public void pictureThatCannotBeUploadedFailsTheMessageAfterItsRetries() throws Exception {
        // The path names a file that is never created in the app's files directory, so the upload
        // cannot succeed.
        ReplyMessage message = topic("1001", "501", 3004, new String[] {app.getFilesDir() + "/gone.jpg"});
        MessageParser.postMessage(app, message);
        waitUntil("the failure", () -> status(message.getUuid()) == -1);
        waitUntil("the failure broadcast", () -> result(MessageNotifier.ACTION_SEND_FAILED, message.getUuid()) != null);
        synchronized (Backend.get().data()) {
            // The failed message never reached the backend's topics.
            assertNull(find(message.getUuid()));
        }
    }

    @Test
    public void aPictureUploadedBeforeIsPostedWithItsEarlierUrl() throws Exception {
        // Both posts use the same local picture file.
        String[] picture = {MessageTests.picture(app, "twice.jpg", Color.MAGENTA)};
        ReplyMessage first = topic("1001", "501", 3004, picture);
        MessageParser.postMessage(app, first);
        waitUntil("the first post", () -> status(first.getUuid()) == 0);
        ReplyMessage second = topic("1001", "501", 3004, picture);
        MessageParser.postMessage(app, second);
        waitUntil("the second post", () -> status(second.getUuid()) == 0);
        synchronized (Backend.get().data()) {
            String url = new JSONObject(find(first.getUuid()).getString("extra_json")).getString("imgUrls");
            // The first post stored a server URL, and the second post carries the identical URL,
            // so the earlier upload is reused.
            assertTrue(url, url.startsWith("http"));
            assertEquals(url, new JSONObject(find(second.getUuid()).getString("extra_json")).getString("imgUrls"));
        }
    }

    @Test
    public void mutedUserIsToldAndTheMessageFails() throws Exception {
        synchronized (Backend.get().data()) {
            // Adds a user with shut_up set, so posts by that user are refused with the shut-up
            // broadcast.
            Backend.get().data().getJSONArray("users").put(new JSONObject().put("userid", "1009").put("nickname", "Mute").put("shut_up", true));
        }
        ReplyMessage message = topic("1009", "501", 3001, null);
        MessageParser.postMessage(app, message);
        waitUntil("the shut-up broadcast", () -> result(MessageNotifier.ACTION_SHUT_UP, message.getUuid()) != null);
        assertEquals(-1, status(message.getUuid()));
    }

    @Test
    public void messagesStillSendingFailWhenTheUserSignsInAgain() {
        ReplyMessage message = topic("1001", "502", 3001, null);
        // The message is written straight into the local store and never handed to the service.
        ChannelMessageDao.getInstance().saveMessage(app, MessageParser.toMessageInfo(app, message, false), 0);
        // The login-success broadcast makes the service fail messages still waiting in the store.
        app.sendBroadcast(new Intent("com.oblalio.group.dd.weme_receiver_action_login_success"));
        // Gives the broadcast time to be handled before the status is read.
        settle(100);
        assertEquals(-1, status(message.getUuid()));
    }

    /**
     * Linear search of the backend topics by uuid that returns null when none matches. Callers
     * hold the data lock.
     */
    private static JSONObject find(String uuid) throws Exception {
        org.json.JSONArray topics = Backend.get().data().getJSONArray("topics");
        for (int i = 0; i < topics.length(); i++) {
            if (uuid.equals(topics.getJSONObject(i).optString("uuid"))) {
                return topics.getJSONObject(i);
            }
        }
        return null;
    }
}
