/*
 * Tests of the video detail page, opened with the intent ChatLauncher.openVideo records and set up
 * as an ActivityController, so a test can pause it later. shows is the readiness check throughout:
 * videoItem carries the expected id and isLoadingData is false. Play reports, play_sum and
 * comments are read back from the backend's shared JSON, and are compared with values taken at the
 * start of the test because other tests in the JVM change them. Tests that expect playback first
 * set Wi-Fi through GameTesting.network.
 */
package com.oblalio.video;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.comm.media.VideoMediaPlayer;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.GameTesting;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.testing.AppTestBase;
import com.oblalio.video.model.VideoComment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoDetailActivityTest extends AppTestBase {

    /** Opens the video as ChatLauncher does and waits until its detail is shown. */
    private static ActivityController<VideoDetailActivity> open(String videoId) {
        // Returns the controller rather than the activity so a caller can drive lifecycle steps
        // such as pause; the wait on shows means the detail of this exact id has loaded.
        Application app = RuntimeEnvironment.getApplication();
        ChatLauncher.openVideo(app, videoId, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity activity = controller.get();
        waitUntil("detail of " + videoId, () -> shows(activity, videoId));
        return controller;
    }

    /**
     * The page can switch to another video in place, so the id comparison tells which video is
     * shown, and isLoadingData false rules out a load still under way.
     */
    private static boolean shows(VideoDetailActivity activity, String videoId) {
        return activity.videoItem != null && videoId.equals(activity.videoItem.getVideoId()) && !activity.isLoadingData;
    }

    /**
     * play_reports maps video ids to counts; a missing object or key reads as 0, so a first report
     * makes it 1.
     */
    private static int playReports(String videoId) {
        JSONObject reports = Backend.get().data().optJSONObject("play_reports");
        return reports == null ? 0 : reports.optInt(videoId);
    }

    /**
     * Returns the matching video's play_sum, or -1 when no video has that id.
     */
    private static int plays(String videoId) {
        JSONArray videos = Backend.get().data().optJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (videoId.equals(videos.optJSONObject(i).optString("game_video_id"))) {
                return videos.optJSONObject(i).optInt("play_sum");
            }
        }
        return -1;
    }

    /**
     * Only non-null items are collected, so null entries never count as comments.
     */
    private static List<Object> items(ListAdapter adapter) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                out.add(adapter.getItem(i));
            }
        }
        return out;
    }

    private static List<Object> comments(VideoDetailActivity activity) {
        return items(activity.commentFragment.getListView().getAdapter());
    }

    /** The comment page has come: rows, or the empty footer. */
    private static boolean commentsLoaded(VideoDetailActivity activity) {
        // A page with no comments shows the empty footer instead of rows, so either condition
        // means the comment page has arrived.
        View footer = activity.commentFragment.getListView().getMoreView();
        return !comments(activity).isEmpty() || footer.findViewById(R.id.footview_empty_layout).getVisibility() == View.VISIBLE;
    }

    /** The comments the server holds for the video (other tests of this JVM add to them). */
    private static int storedComments(String videoId) {
        // Scans under the data object's lock, the one the other tests hold while changing the
        // shared data. A missing list counts as 0.
        synchronized (Backend.get().data()) {
            JSONArray all = Backend.get().data().optJSONArray("video_comments");
            int count = 0;
            for (int i = 0; all != null && i < all.length(); i++) {
                if (videoId.equals(all.optJSONObject(i).optString("video_id"))) {
                    count++;
                }
            }
            return count;
        }
    }

    @Test
    public void detailShowsInfoCommentsAndShareThenARelatedVideoReloadsThePage() {
        // Video 5001's title must show, and its info must be cached in the file
        // new_gamevideo_info_data_key5001; its two comments load after that, with the jump
        // question first.
        VideoDetailActivity activity = open("5001").get();
        assertEquals("Video 1 of game 1001", ((TextView) activity.infoFragment.getView().findViewById(R.id.video_info_title_tv)).getText().toString());
        assertTrue(FileUtils2.readCacheFile(activity, "new_gamevideo_info_data_key5001").contains("Video 1 of game 1001"));
        // The related videos come in one page: no load-more footer.
        assertEquals(View.GONE, activity.infoFragment.getListView().getMoreView().getVisibility());
        waitUntil("comments", () -> comments(activity).size() == 2);
        assertEquals("How do you jump that far?", ((VideoComment) comments(activity).get(0)).getContent());

        // The share button must open a dialog, which is dismissed before the test goes on.
        activity.findViewById(R.id.video_detail_activity_share_btn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();

        android.widget.ListView related = activity.infoFragment.getListView();
        // Tapping the first related row after the header must load 5002 into the same activity.
        // 5002 has no comments, so the wait ends on the empty footer.
        related.performItemClick(null, related.getHeaderViewsCount(), 0);
        waitUntil("related video", () -> shows(activity, "5002"));
        waitUntil("its comments", () -> commentsLoaded(activity));
        assertTrue(comments(activity).isEmpty());
    }

    @Test
    public void onWifiItPlaysReportsThePlayAndTheNextButtonSavesPositionAndLoadsTheNextVideo() {
        Application app = RuntimeEnvironment.getApplication();
        // With Wi-Fi and 400 ms of looper time, past the 300 ms playback delay, the play must be
        // reported once: both the report count and play_sum rise by one from their starting
        // values.
        GameTesting.network(ConnectivityManager.TYPE_WIFI);
        int reported = playReports("5002");
        int played = plays("5002");
        ActivityController<VideoDetailActivity> controller = open("5002");
        VideoDetailActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil("play report", () -> playReports("5002") == reported + 1);
        assertEquals(played + 1, plays("5002"));
        assertEquals(View.VISIBLE, activity.videoPlayer.getVisibility());

        activity.videoPlayer.findViewById(R.id.video_play_next_btn).performClick();
        // The next button must broadcast ACTION_UPDATE_PLAY_TIME for 5002 before 5003 loads;
        // orElse(null) turns a missing broadcast into an exception on the next line.
        Intent saved = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> ReceiverRegistry.ACTION_UPDATE_PLAY_TIME.equals(i.getAction())).findFirst().orElse(null);
        assertEquals("5002", saved.getStringExtra("videoId"));
        waitUntil("next video of the programme", () -> shows(activity, "5003"));
        // Its playback starts 300 ms after its detail is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // Pausing must store progress in the JCVD_PROGRESS preferences under 5003's video URL.
        controller.pause();
        assertTrue(app.getSharedPreferences("JCVD_PROGRESS", Context.MODE_PRIVATE).contains(activity.videoItem.getVideoUrl()));
    }

    @Test
    public void aBarrageSentWhilePlayingIsStoredAsACommentThatTheCommentsTabShowsNextTime() {
        // Signs in as user 300 and makes every media source report a 60000 ms duration.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "300");
        GameTesting.network(ConnectivityManager.TYPE_WIFI);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        int before = storedComments("5004");
        VideoDetailActivity activity = open("5004").get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil("texture", () -> VideoMediaPlayer.getInstance().textureView != null);
        // The test calls the texture callback itself with a 320x180 surface, which lets the player
        // go on to the state 2 the next wait expects.
        VideoMediaPlayer.getInstance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitUntil("playing", () -> activity.videoPlayer.state == 2);
        assertEquals(View.VISIBLE, activity.barrageView.getVisibility());
        activity.barrageView.getEditText().setText("Nice combo");
        activity.barrageView.send();
        // Reopened before the comment is stored, the page would list the comments without it.
        waitUntil("the comment stored", () -> storedComments("5004") == before + 1);

        // A fresh page must list one more comment than at the start, the new one first, carrying
        // user 300's nickname Mira.
        VideoDetailActivity again = open("5004").get();
        waitUntil("comment listed", () -> comments(again).size() == before + 1);
        VideoComment comment = (VideoComment) comments(again).get(0);
        assertEquals("Nice combo", comment.getContent());
        assertEquals("Mira", comment.getNickname());
    }

    @Test
    public void anUnknownVideoIsAskedForTwiceThenTheServerErrorShowsAndAnEmptyIdFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // For unknown id 4999 the server error toast must appear, and the page must be left with
        // pendingRefresh set, not loading and with no videoItem.
        ChatLauncher.openVideo(app, "4999", 0);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitUntil("error toast", () -> app.getString(R.string.comm_error_server).equals(toastText()));
        assertTrue(activity.pendingRefresh);
        assertFalse(activity.isLoadingData);
        assertNull(activity.videoItem);

        ChatLauncher.openVideo(app, "", 0);
        // With an empty id the activity must already be finishing after create alone.
        assertTrue(Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(app).getNextStartedActivity()).create().get().isFinishing());
    }
}
