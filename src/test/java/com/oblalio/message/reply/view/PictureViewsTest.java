/*
 * Checks that pictures on a topic header and in a reply's image grid open PhotoPreviewActivity
 * with the right URL list and start position. It also checks that a topic posted with a picture
 * through the post service opens and loads its header picture without the page closing. Topics and
 * replies are seeded in the backend data with image fields in their extra_json. The user is signed
 * in before each test and all topic pages are closed after it.
 */
package com.oblalio.message.reply.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;

import com.example.service.backend.Backend;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.MessageTests;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.photo_preview.activity.PhotoPreviewActivity;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.message.reply.ReplyActivityTest;
import com.oblalio.testing.AppTestBase;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;

import static com.oblalio.message.reply.ReplyActivityTest.ME;
import static com.oblalio.message.reply.ReplyActivityTest.addTopic;
import static com.oblalio.message.reply.ReplyActivityTest.app;
import static com.oblalio.message.reply.ReplyActivityTest.openTopic;
import static com.oblalio.message.reply.ReplyActivityTest.rowView;
import static com.oblalio.message.reply.ReplyActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PictureViewsTest extends AppTestBase {

    @After
    public void closeTopics() {
        ReplyActivityTest.closeAll();
    }

    @Before
    public void signIn() {
        PrefUtil.putString(app(), "login_user_id", ME);
    }

    /**
     * Takes the next started activity from the reply page, asserts it is the photo viewer and
     * returns the ScanRequest it carries. Each call consumes one started intent, so it has to
     * follow exactly one click.
     */
    static ScanRequest viewerRequest(ReplyActivity activity) {
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), viewer.getComponent().getClassName());
        return (ScanRequest) viewer.getSerializableExtra(PhotoPreviewActivity.EXTRA_REQUEST);
    }

    @Test
    public void picturesOfTopicAndReplyOpenThePhotoViewer() throws Exception {
        String base = Backend.get().baseUrl() + "files/";
        String topic = addTopic(1, "301", 1, "300");
        synchronized (Backend.get().data()) {
            // imgUrls, imgRatios and imgWHs are parallel lists, so one URL comes with one ratio
            // and one width&height pair.
            stored(topic).put("sub_type", 3004).put("extra_json", "{\"title\":\"Screens\",\"imgUrls\":\"" + base + "t.png\",\"imgRatios\":\"1\",\"imgWHs\":\"100&100\"}");
            // The reply is stored under the topic id plus "-r1". Its two comma-separated URLs,
            // with two ratios and two sizes, give a grid of two pictures.
            stored(topic + "-r1").put("sub_type", 3002)
                    .put("extra_json", "{\"floor\":1,\"imgUrls\":\"" + base + "a.png," + base + "b.png\",\"imgRatios\":\"1,1\",\"imgWHs\":\"100&100,100&100\"}");
        }
        ReplyActivity activity = openTopic("503", topic);
        ViewGroup header = activity.findViewById(R.id.msg_reply_item_showImageView);
        clickFirstClickable(header);
        assertEquals(base + "t.png", viewerRequest(activity).getUrls().get(0));

        ViewGroup grid = rowView(activity, topic + "-r1").findViewById(R.id.msg_reply_showReplyImageView);
        // Clicking the second picture must open the viewer on the whole grid: two URLs, with
        // position 1 being the index of the clicked child.
        grid.getChildAt(1).performClick();
        ScanRequest request = viewerRequest(activity);
        assertEquals(2, request.getUrls().size());
        assertEquals(1, request.getPosition());
    }

    @Test
    public void aTopicPostedWithAPictureStaysOpenOnceItsPictureLoads() throws Exception {
        // The post service has to be running for postMessage to reach the backend.
        ReplyActivityTest.startPostService();
        ReplyMessage message = MessageParser.createTopicMessage(app(), ME, "Tower Guild", "503", 0, "The gate at dusk", 3004,
                new String[] {MessageTests.picture(app(), "dusk.jpg", Color.YELLOW)}, System.currentTimeMillis(), 1, 0, true);
        message.setTitle("Dusk");
        MessageParser.postMessage(app(), message);
        // Send status 0 in the local message store marks the post as accepted, and only then is
        // the topic opened by its uuid.
        waitUntil("the post", () -> ChannelMessageDao.getInstance().findByUuid(app(), message.getUuid()).getSendStatus() == 0);
        ReplyActivity activity = openTopic("503", message.getUuid());
        ShowImageViewForMain header = activity.findViewById(R.id.msg_reply_item_showImageView);
        // The header keeps the URLs it loaded. The wait ends once the first of them is in the
        // reply page's shared bitmap cache.
        waitUntil("the header picture", () -> ReplyActivity.sDefaultCache.getBitmap((String) header.loadedUrls.get(0)) != null);
        assertFalse(activity.isFinishing());
    }

    /**
     * Depth-first search that clicks the first child with a click listener. A child ViewGroup met
     * before any clickable sibling ends the search once its own subtree has been searched, so
     * later siblings are not tried. An empty group clicks nothing.
     */
    static void clickFirstClickable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).hasOnClickListeners()) {
                group.getChildAt(i).performClick();
                return;
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                clickFirstClickable((ViewGroup) group.getChildAt(i));
                return;
            }
        }
    }
}
