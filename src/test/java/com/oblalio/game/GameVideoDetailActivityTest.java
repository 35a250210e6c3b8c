/*
 * Drives GameVideoDetailActivity against the in-process Backend. The tests cover loading and
 * caching a video's details, paging its related videos, like, unlike, share and collect, sending a
 * barrage and following the uploader while a Robolectric media player plays, keeping barrages
 * whose show_flag differs, and undoing a like and a collect when the server no longer has the
 * video. Before each test the user 2101 signs in and the connection is set to Wi-Fi. The public
 * play helper is also used by GameDetailActivityTest.
 */
package com.oblalio.game;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.comm.CommConstants;
import com.oblalio.comm.media.VideoMediaPlayer;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameVideoDetailActivityTest extends AppTestBase {

    private Application app;

    /**
     * Runs before every test. It signs in as 2101 and sets Wi-Fi as the connection type through
     * GameTesting.network.
     */
    @Before
    public void signInOnWifi() {
        app = RuntimeEnvironment.getApplication();
        PrefUtil.putString(app, "login_user_id", "2101");
        GameTesting.network(ConnectivityManager.TYPE_WIFI);
    }

    private GameVideoDetailActivity open(String videoId) {
        return open(videoId, false);
    }

    /** Opened with the extras its callers give a game video. */
    private GameVideoDetailActivity open(String videoId, boolean autoPlay) {
        // The extras name game 1001, the video, enter type 1, position 0, the autoplay flag, and
        // HomeActivity as the screen that opened it.
        Intent intent = new Intent(app, GameVideoDetailActivity.class).putExtra("game_detail_id", "1001")
                .putExtra("videoId", videoId).putExtra("enter_type", 1).putExtra("currentPosition", 0)
                .putExtra("autoPlay", autoPlay).putExtra("fromActivityName", "com.oblalio.home.HomeActivity");
        GameVideoDetailActivity activity = Robolectric.buildActivity(GameVideoDetailActivity.class, intent).setup().get();
        // The detail loads off the main thread, so the screen is returned only once isLoading has
        // cleared.
        waitUntil("video detail", () -> !activity.isLoading);
        return activity;
    }

    /**
     * Selects the last row and lays the list out 100000 px tall so that row is really shown, then
     * reports the idle scroll state (0), as a user who scrolled to the end would.
     */
    private static void scrollToEnd(GameVideoDetailActivity activity) {
        activity.detailListView.setSelection(activity.detailListView.getCount() - 1);
        activity.detailListView.layout(0, 0, 480, 100000);
        activity.onScrollStateChanged(activity.detailListView, 0);
    }

    @Test
    public void videoDetailShowsItsRelatedVideosAndTakesALikeAndACollect() {
        GameVideoDetailActivity activity = open("5003");
        assertEquals("Video 3 of game 1001", activity.titleView.getText().toString());
        // The first related page holds 6 videos and the second brings the total to 9, after which
        // hasMore is false.
        assertEquals(6, activity.videoList.size());
        // The detail is cached under the key with the video id appended.
        assertTrue(FileUtils2.readCacheFile(app, "new_gamevideo_info_data_key5003").contains("Video 3 of game 1001"));
        scrollToEnd(activity);
        waitUntil("related page", () -> !activity.isLoading);
        assertEquals(9, activity.videoList.size());
        assertFalse(activity.hasMore);

        // The count is read before the tap, so the label must show exactly one more.
        int praised = activity.videoItem.getPraiseSum();
        activity.likeLayout.performClick();
        waitUntil("like", () -> !activity.isLikePending);
        assertEquals(String.valueOf(praised + 1), ((TextView) activity.findViewById(R.id.game_detail_activity_like_textV)).getText().toString());
        // Unlike after a like is refused with a tip, and the step count stays 0.
        activity.unlikeLayout.performClick();
        assertEquals(app.getString(R.string.video_like_or_unlike_tips), toastText());
        assertEquals(0, activity.videoItem.getStepSum());

        activity.findViewById(R.id.game_detail_activity_share_layout).performClick();
        // The share dialog's copy option puts the share URL, followed by the video id, on the
        // clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copy_like_linear).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().startsWith(CommConstants.SHARE_URL + "5003"));

        activity.collectionLayout.performClick();
        waitUntil("collect", () -> !activity.isCollectPending);
        // reduce keeps the last broadcast with that action, which is the one this collect sent.
        Intent collected = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.oblalio.group.ddCANNEL_OR_COLLECT_BROADCAST".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals("1", collected.getStringExtra("type"));
        assertEquals("5003", collected.getStringExtra("videoId"));

        // The first open cached the video, and the reopened screen reads back the like and collect
        // states from the server.
        GameVideoDetailActivity again = open("5003");
        assertTrue(again.hasCachedData);
        assertEquals(1, again.videoItem.getLikeState());
        assertEquals(1, again.videoItem.getCollectState());
    }

    @Test
    public void barrageAndFollowReachTheServerAndComeBack() {
        // The URL comes from the seeded video record. Registering it with ShadowMediaPlayer as
        // 60000 ms long with no preparation delay lets the player prepare it.
        String url = seeded("videos", "game_video_id", "5004").optString("game_video_url");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        GameVideoDetailActivity activity = open("5004", true);
        // Advances the main looper 400 ms so that work posted while opening with autoplay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        surfaceUp();
        // The barrage input appears only once the video plays.
        waitUntil("playing", () -> activity.barrageSendView.getVisibility() == View.VISIBLE);
        assertEquals(url, activity.videoPlayer.url);
        activity.barrageSendView.getEditText().setText("nice jump");
        activity.barrageSendView.send();
        // The barrage must reach the backend's video_comments.
        waitUntil("barrage stored", () -> seeded("video_comments", "content", "nice jump") != null);
        // A fresh open reads the barrage back from the server.
        assertTrue(barrages(open("5004").videoItem).contains("nice jump"));

        TextView follow = (TextView) activity.findViewById(R.id.video_info_follow_btn);
        follow.performClick();
        waitUntil("followed", () -> app.getString(R.string.user_attention_already_txt).equals(follow.getText().toString()));
        // The follow state must also come back from the server on a new open.
        assertTrue(open("5004").detailData.getUpUser().isFollowed());
    }

    @Test
    public void aBarrageOfAnUnknownPositionLeavesTheOthersShown() throws Exception {
        // One comment has show_flag 2 and one has show_flag 1; the flag-1 comment must still be
        // listed beside the other.
        JSONArray comments = Backend.get().data().getJSONArray("video_comments");
        synchronized (Backend.get().data()) {
            comments.put(new JSONObject().put("video_id", "5006").put("content", "from the web").put("show_flag", 2));
            comments.put(new JSONObject().put("video_id", "5006").put("content", "from the app").put("show_flag", 1));
        }
        try {
            assertTrue(barrages(open("5006").videoItem).contains("from the app"));
        } finally {
            synchronized (Backend.get().data()) {
                // The two comments were appended last, so removing the last two entries restores
                // the list for later tests.
                comments.remove(comments.length() - 1);
                comments.remove(comments.length() - 1);
            }
        }
    }

    /** Taps play on a video Robolectric's media player is told about; the player's surface comes up. */
    public static void play(String url, View playButton) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        playButton.performClick();
        surfaceUp();
    }

    /**
     * Calls the shared player's texture listener directly with a new 640x360 SurfaceTexture, as
     * the view does when its surface becomes available.
     */
    private static void surfaceUp() {
        VideoMediaPlayer.getInstance().textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
    }

    /** The backend's item of the list whose field has the value, or null. */
    private static JSONObject seeded(String list, String field, String value) {
        // A missing list gives null. Fields are compared through optString, so a numeric field is
        // matched by its text.
        JSONArray items = Backend.get().data().optJSONArray(list);
        for (int i = 0; items != null && i < items.length(); i++) {
            if (value.equals(items.optJSONObject(i).optString(field))) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Joins the barrage texts one per line, so a contains check matches the text of a single
     * barrage.
     */
    private static String barrages(GameVideoItem item) {
        StringBuilder text = new StringBuilder();
        for (Object o : item.getBarrageList()) {
            text.append(((com.oblalio.comm.barrage.model.danmaku.BarrageItem) o).text).append('\n');
        }
        return text.toString();
    }

    @Test
    public void videoGoneFromTheServerTakesBackTheLikeAndTheCollect() throws Exception {
        JSONArray videos = Backend.get().data().getJSONArray("videos");
        synchronized (Backend.get().data()) {
            // Adds video 5901 with 4 praises, then removes it once its screen has loaded.
            videos.put(new JSONObject().put("game_video_id", "5901").put("game_id", "1001")
                    .put("game_video_title", "Soon gone").put("praise_sum", 4).put("up_userid", "100"));
        }
        GameVideoDetailActivity activity = open("5901");
        assertEquals("Soon gone", activity.titleView.getText().toString());
        synchronized (Backend.get().data()) {
            videos.remove(videos.length() - 1);
        }
        // The like counts at once, giving 5. When the server reports the video is gone, the count
        // goes back to 4, the like state to 0, and a server-error toast shows.
        activity.likeLayout.performClick();
        assertEquals(5, activity.videoItem.getPraiseSum());
        waitUntil("like answered", () -> !activity.isLikePending);
        assertEquals(4, activity.videoItem.getPraiseSum());
        assertEquals(0, activity.videoItem.getLikeState());
        assertEquals(app.getString(R.string.comm_error_server), toastText());

        // The collect is undone in the same way.
        activity.collectionLayout.performClick();
        waitUntil("collect answered", () -> !activity.isCollectPending);
        assertEquals(0, activity.videoItem.getCollectState());

        // An id the server does not know leaves detailData null, and the refresh spinner must
        // still stop.
        GameVideoDetailActivity unknown = open("5902");
        assertNull(unknown.detailData);
        assertFalse(unknown.refreshLayout.isRefreshing());
    }
}
