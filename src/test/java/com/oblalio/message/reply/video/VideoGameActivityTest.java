/*
 * Checks that tapping the video strip on a topic's reply page starts VideoGameActivity with an
 * intent whose web view loads the topic's video URL. It also checks that a custom view handed over
 * by the web chrome client takes over the screen until back is pressed. The topic is seeded into
 * the backend data before its page opens, and every topic page is closed after each test.
 */
package com.oblalio.message.reply.video;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import com.example.service.backend.Backend;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.message.reply.ReplyActivityTest;
import com.oblalio.testing.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.oblalio.message.reply.ReplyActivityTest.ME;
import static com.oblalio.message.reply.ReplyActivityTest.addTopic;
import static com.oblalio.message.reply.ReplyActivityTest.app;
import static com.oblalio.message.reply.ReplyActivityTest.openTopic;
import static com.oblalio.message.reply.ReplyActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoGameActivityTest extends AppTestBase {

    @After
    public void closeTopics() {
        ReplyActivityTest.closeAll();
    }

    @Test
    public void videoTopicOpensThePlayerPageAndGoesFullScreen() throws Exception {
        PrefUtil.putString(app(), "login_user_id", ME);
        String video = Backend.get().baseUrl() + "files/embed/V42";
        String topic = addTopic(1, "301", 0, "301");
        // The backend data is shared with the code that serves requests, so edits to a stored
        // topic are made while holding its lock.
        synchronized (Backend.get().data()) {
            // The videoUrl inside extra_json is the address the player page must load, as asserted
            // below.
            stored(topic).put("sub_type", 3005).put("extra_json", "{\"title\":\"Run\",\"videoUrl\":\"" + video + "\"}");
        }
        ReplyActivity reply = openTopic("503", topic);
        reply.findViewById(R.id.msg_reply_head_video_lin).performClick();
        // The click only records the start request, so the intent is taken from the reply page's
        // shadow and then used to build the player activity.
        Intent intent = shadowOf(reply).getNextStartedActivity();
        assertEquals(VideoGameActivity.class.getName(), intent.getComponent().getClassName());

        VideoGameActivity activity = Robolectric.buildActivity(VideoGameActivity.class, intent).setup().get();
        assertEquals(video, shadowOf(activity.webView).getLastLoadedUrl());
        ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);
        View player = new View(activity);
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // Simulates the web view entering fullscreen playback; the hide callback is empty because
        // the test never dismisses the view itself.
        chrome.onShowCustomView(player, () -> { });
        assertEquals(player, videoLayout.getChildAt(0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Back while the custom view is showing leaves fullscreen instead of closing the page: the
        // non-video layout is visible again and the activity is not finishing.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
        assertNotEquals(true, activity.isFinishing());
    }
}
