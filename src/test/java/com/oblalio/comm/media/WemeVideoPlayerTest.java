/*
 * Plays a video fetched from the backend through WemeVideoPlayer and the shared media player and
 * texture view of VideoMediaPlayer. Throughout, it checks the player's state number against the
 * state of Robolectric's media player. The surface callback is fired by hand to start preparing,
 * and the waits cover work done on the player's own thread. The tests cover play, pause, seek and
 * full screen, an image ad shown before the video whose tap opens its game, and a source that
 * cannot be opened, which ends in the error toast.
 */
package com.oblalio.comm.media;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;

import com.example.service.backend.Backend;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.detail.GameDetailActivity;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.game.api.GameRequests;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.data.model.VideoDetailInfo;
import com.oblalio.group.dd.R;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WemeVideoPlayerTest extends AppTestBase {

    /**
     * Fetches the detail of video 5001. A failure stores "failed", which ends the wait and makes
     * the cast below throw instead of timing out.
     */
    private static GameVideoItem backendVideo() {
        AtomicReference<Object> detail = new AtomicReference<>();
        GameRequests.getVideoDetailInfo(RuntimeEnvironment.getApplication(), "5001", new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                detail.set(result);
            }

            @Override
            public void onFailure(Object result) {
                detail.set("failed");
            }
        });
        waitUntil("the video detail", () -> detail.get() != null);
        GameVideoItem video = ((VideoDetailInfo) detail.get()).getVideoItem();
        // Robolectric's media player opens only sources registered with a MediaInfo. This one is
        // 60000 ms long and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return video;
    }

    @Test
    public void backendVideoPreparesPlaysPausesSeeksAndGoesFullScreen() {
        GameVideoItem video = backendVideo();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WemeVideoPlayer player = new WemeVideoPlayer(activity);
        activity.setContentView(player);
        player.setData2(video.getVideoUrl(), 0, null, video);
        player.startPlayWithNetworkCheck(2);
        // The state is 1 right after starting, and it reaches 2 once the media player has started.
        assertEquals(1, player.state);
        JCResizeTextureView texture = VideoMediaPlayer.getInstance().textureView;
        // The shared texture view has been placed into this player's surface container.
        assertSame(player.surfaceContainer, texture.getParent());

        // No surface arrives on its own here, so the listener is called by hand with a 640 by 360
        // texture.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        waitUntil("playing", () -> player.state == 2);
        MediaPlayer media = VideoMediaPlayer.getInstance().mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
        assertEquals(DataSource.toDataSource(video.getVideoUrl()), shadowOf(media).getDataSource());

        // The same button toggles: first state 4 with the media player PAUSED, then back to state
        // 2 and playing.
        player.stopBtn.performClick();
        assertEquals(4, player.state);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(media).getState());
        player.stopBtn.performClick();
        assertEquals(2, player.state);
        assertTrue(media.isPlaying());

        // The seek bar takes the video's length from the player's progress timer.
        waitUntil("the length on the seek bar", () -> player.seekBar.getMax() == media.getDuration());
        // Starting and stopping tracking around the change mimics a drag. 30000 ms is half of the
        // 60000 ms length.
        player.onStartTrackingTouch(player.seekBar);
        player.seekBar.setProgress(30000);
        player.onStopTrackingTouch(player.seekBar);
        // The media player lives on the player's own thread: its seek completes there.
        waitUntil("the seek", () -> media.getCurrentPosition() >= 30000);

        // Full screen gives screen mode 2, a landscape request and the fullscreen window flag, and
        // playback continues.
        player.fullScreenBtn.performClick();
        assertEquals(2, player.screenMode);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(media.isPlaying());
    }

    @Test
    public void imagePrerollAdCountsDownBeforeTheVideoAndATapOpensItsGame() {
        GameVideoItem video = backendVideo();
        // One image ad (type 1) whose picture is on the backend, with goto type 3 and args that
        // name game 1001.
        AdBannerItem ad = (AdBannerItem) AdBannerItem.parseAds("[{\"ad_type\":1,\"ad_pic\":\"" + Backend.get().baseUrl()
                + "files/ad.png\",\"ad_goto_type\":3,\"ad_goto_args\":\"{\\\"game_id\\\":\\\"1001\\\"}\"}]").get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WemeVideoPlayer player = new WemeVideoPlayer(activity);
        activity.setContentView(player);
        player.setData2(video.getVideoUrl(), 0, ad, video);
        player.startPlayWithNetworkCheck(2);
        // With an ad the state is 8, and the video prepares behind the ad.
        assertEquals(8, player.state);
        VideoMediaPlayer.getInstance().textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        waitUntil("the video prepared behind the ad", () -> WemeVideoPlayer.prepared);
        MediaPlayer media = VideoMediaPlayer.getInstance().mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(media).getState());

        // Tapping the ad opens the game detail for id 1001.
        player.adLayout.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("game_detail_id"));

        // When the countdown ends, the video starts (state 2) and the ad layout is gone.
        waitUntil("the countdown", () -> player.state == 2);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
        assertEquals(View.GONE, player.adLayout.getVisibility());
    }

    @Test
    public void aVideoTheMediaPlayerCannotOpenEndsInTheErrorTipInsteadOfPreparingForever() {
        GameVideoItem video = backendVideo();
        // From here on, setDataSource throws an IOException for this source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.getVideoUrl()), new IOException("unreadable"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WemeVideoPlayer player = new WemeVideoPlayer(activity);
        activity.setContentView(player);
        player.setData2(video.getVideoUrl(), 0, null, video);
        player.startPlayWithNetworkCheck(2);
        assertEquals(1, player.state);
        VideoMediaPlayer.getInstance().textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        waitUntil("the error tip", () -> activity.getString(R.string.video_error_tips).equals(toastText()));
        // The state goes back to 0 instead of staying at 1.
        assertEquals(0, player.state);
    }
}
