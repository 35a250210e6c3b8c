/*
 * Follows notices end to end. A push passed to main.receive_network_data becomes a system
 * notification whose tap goes through NotifyBridge to VideoDetailActivity. Repeated pushes and
 * muted kinds are not shown, and several pushes in one buffer each get a notification. The shop
 * notice screen loads, copies, marks read and deletes through the backend, and saving a notice
 * again under one user leaves another user's stored copy alone.
 */
package com.oblalio.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.service.backend.Backend;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.jni.main;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.notify.center.NotifyFactory;
import com.oblalio.notify.center.NotifyPrefs;
import com.oblalio.notify.push.model.NotifyInfo;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.testing.AppTestBase;
import com.oblalio.video.VideoDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotifyTest extends AppTestBase {

    /** A notice for the user as the IM connection hands it over (cmd 200 carrying the push). */
    private static void push(String userId, int type, String idx, String videoId) throws Exception {
        main.receive_network_data(pushed(userId, type, idx, videoId));
    }

    /**
     * Wraps the notice three times, each as a JSON string inside the next: the notice in
     * tips.content, tips in content with flag "true", and content in the cmd 200 packet for the
     * user. idx identifies the push, and a second push with an idx already seen is neither counted
     * nor shown.
     */
    private static String pushed(String userId, int type, String idx, String videoId) throws Exception {
        JSONObject notice = new JSONObject().put("type", type).put("idx", idx).put("nickname", "Kai")
                .put("tips", new JSONObject().put("notify_title", "New reply").put("notify_message_content", "Nice run!"))
                .put("json_content", new JSONObject().put("video_id", videoId).put("comment_uuid", "c1").put("server_host_id", "1"));
        String tips = new JSONObject().put("content", notice.toString()).toString();
        String content = new JSONObject().put("flag", "true").put("tips", tips).toString();
        return new JSONObject().put("cmd", 200).put("user_id", userId).put("content", content).toString();
    }

    /**
     * Builds a shop notice as the backend stores it. notify_idx is derived from the id, so "9701"
     * gives "idx9701", and extra holds the text a tap copies.
     */
    private static JSONObject notice(String id, String userId, String readStatus, int subType, String text, String extra) throws Exception {
        return new JSONObject().put("notify_id", id).put("notify_server_time", 1700009000L).put("notify_idx", "idx" + id)
                .put("notify_type", "1005").put("notify_read_status", readStatus).put("notify_userid", userId).put("flag", "2")
                .put("user_info", new JSONObject().put("nickname", "Shop").put("avatar", ""))
                .put("json_content", new JSONObject().put("message_text", text).put("sub_type", subType).put("extra", extra));
    }

    @Test
    public void pushedNoticeShowsANotificationOpeningTheVideoAndARepeatOrAMutedKindShowsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.putString(app, "login_user_id", "100");
        // Gives main the application context it uses when handling received data.
        main.set_m_app_context(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("100", 1001, "p1", "5001");
        waitUntil("the notification", () -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's content intent is a PendingIntent, and its saved intent shows that a
        // tap targets NotifyBridge.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotifyBridge.class.getName(), tap.getComponent().getClassName());
        // Each newly pushed notice raises the unread count kept in NotifyPrefs.
        waitUntil("the unread count", () -> NotifyPrefs.getNotifyNumber(app) == 1);

        // Started with the tap intent, the bridge forwards json_content's video_id as the videoId
        // extra and finishes.
        NotifyBridge bridge = Robolectric.buildActivity(NotifyBridge.class, tap).setup().get();
        Intent video = shadowOf(bridge).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("5001", video.getStringExtra("videoId"));
        assertTrue(bridge.isFinishing());

        // Same idx p1 as before, so this push is a repeat.
        push("100", 1001, "p1", "5001");
        // With notifyReplyOpenStatusKey set to "not_ok", the next notice of type 1002 is counted
        // but not shown, so the count goes from 1 to 2 while one notification remains.
        PrefUtil.putString(app, SettingsKeys.notifyReplyOpenStatusKey, "not_ok");
        push("100", 1002, "p2", "5001");
        waitUntil("the muted notice counted", () -> NotifyPrefs.getNotifyNumber(app) == 2);
        // Waits a little longer so a late notification would be caught before the size check.
        settle(200);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void everyPushOfABatchShowsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.putString(app, "login_user_id", "100");
        main.set_m_app_context(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two packets joined by a separator go in one call, which answers "ok". Each one is
        // handled, so both the unread count and the notifications reach two.
        assertEquals("ok", main.receive_network_data(pushed("100", 1001, "b1", "5001") + "1_2_3_4" + pushed("100", 1001, "b2", "5002")));
        waitUntil("both unread", () -> NotifyPrefs.getNotifyNumber(app) == 2);
        waitUntil("both notifications", () -> shadowOf(notifications).size() == 2);
    }

    @Test
    public void shopNoticesComeFromTheServerATapCopiesTheCodeAndMarksItReadAndDeletesReachTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject code = notice("9701", "5701", "0", 1, "Your gift code is ready", "STAR-5701");
        JSONObject order = notice("9702", "5701", "1", 0, "Thanks for your order", "");
        synchronized (Backend.get().data()) {
            Backend.get().data().getJSONArray("notices").put(code).put(order);
        }
        PrefUtil.putString(app, "login_user_id", "5701");
        ActivityController<ShopNotifyActivity> screen = Robolectric.buildActivity(ShopNotifyActivity.class).setup();
        ShopNotifyActivity shop = screen.get();
        // The screen loads its notices from the server asynchronously, so the wait needs both
        // notices and loading finished.
        waitUntil("the notices", () -> shop.notifies.size() == 2 && !shop.loading);
        NotifyInfo first = (NotifyInfo) shop.notifies.get(0);
        // Notice 9702 is listed first, so the gift-code notice is at index 1.
        assertEquals("9702", first.getNotifyId());

        View row = shop.adapter.getView(1, null, shop.listView);
        row.performClick();
        // Tapping the row copies that notice's extra text to the clipboard.
        assertEquals("STAR-5701", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        waitUntil("the read mark", () -> "1".equals(((NotifyInfo) shop.notifies.get(1)).getReadStatus()));
        // The read mark reaches the very JSONObject seeded into the backend.
        assertEquals("1", code.getString("notify_read_status"));

        // The row's delete button removes the notice from the list and marks the backend record
        // deleted.
        row.findViewById(com.oblalio.group.dd.R.id.notify_item_delete).performClick();
        waitUntil("the delete", () -> shop.notifies.size() == 1);
        assertTrue(code.optBoolean("deleted"));

        List<Object> answer = new ArrayList<>();
        // A session delete with "2" ends with the remaining order notice marked deleted. The
        // callback records success or failure, so the wait ends either way.
        NotifyFactory.getNotifyManager().deleteSession(shop, "2", new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                answer.add(result);
            }

            @Override
            public void onFailure(Object result) {
                answer.add("failed");
            }
        });
        waitUntil("the session delete", () -> !answer.isEmpty());
        assertTrue(order.optBoolean("deleted"));
        // Takes the screen through pause, stop and destroy so it does not outlive the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void savingAStoredNoticeAgainLeavesAnotherUsersCopyOfItAlone() {
        Application app = RuntimeEnvironment.getApplication();
        // The notice belongs to user 5800.
        NotifyInfo notice = new NotifyInfo();
        notice.setNotifyId("9801");
        notice.setIdx("idx9801");
        notice.setUserId("5800");
        notice.setNickname("Shop");
        notice.setAvatar("");
        List<Object> list = new ArrayList<>();
        list.add(notice);
        PrefUtil.putString(app, "login_user_id", "5801");
        // Saves as 5801, then 5802, then 5801 again. The third save must touch only 5801's copy,
        // so 5802 still finds exactly one recent notice.
        NotifyFactory.getNotifyModel().saveNotifies(app, list, 1);
        PrefUtil.putString(app, "login_user_id", "5802");
        NotifyFactory.getNotifyModel().saveNotifies(app, list, 1);
        PrefUtil.putString(app, "login_user_id", "5801");
        NotifyFactory.getNotifyModel().saveNotifies(app, list, 1);

        PrefUtil.putString(app, "login_user_id", "5802");
        assertEquals(1, NotifyFactory.getNotifyModel().getRecentNotifies(app, 1).size());
    }
}
