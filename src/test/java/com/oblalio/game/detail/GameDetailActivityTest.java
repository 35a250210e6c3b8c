/*
 * Drives GameDetailActivity against the in-process Backend. The tests cover the header and tabs,
 * paging of the game's video tab, the share link, retrying a video page that failed, showing a
 * cached game while offline, the toast for an unknown game, a barrage that first asks for sign-in,
 * and a game whose article picture data is incomplete.
 */
package com.oblalio.game.detail;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.aini.LoginActivity;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.GameTesting;
import com.oblalio.game.GameVideoDetailActivityTest;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.search.SearchActivity;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameDetailActivityTest extends AppTestBase {

    /** Opened the way ChatLauncher.openGame opens it from the lists that show games. */
    private static GameDetailActivity open(String gameId) {
        // The same two extras the game lists send: the game id and SearchActivity as the screen
        // that opened it.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GameDetailActivity.class).putExtra("game_detail_id", gameId)
                .putExtra("fromActivityName", SearchActivity.class.getName());
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        // The game loads off the main thread, so the screen is returned only once loadingGame has
        // cleared.
        waitUntil("game detail", () -> !activity.loadingGame);
        return activity;
    }

    @Test
    public void detailShowsHeaderAndTabsAndPagesItsVideos() {
        GameDetailActivity activity = open("1001");
        assertEquals("Star Runner", activity.titleView.getText().toString());
        assertEquals("Star Runner", ((TextView) activity.findViewById(R.id.game_header_name)).getText().toString());
        // Online there are 3 tabs. The comment count leaves out the list's header and footer rows
        // and must be 2.
        assertEquals(3, activity.pagerAdapter.getCount());
        assertEquals(2, activity.commentTab.listView.getAdapter().getCount() - activity.commentTab.listView.getHeaderViewsCount()
                - activity.commentTab.listView.getFooterViewsCount());
        // The detail is cached under "GameDetailData" followed by the game id.
        assertTrue(FileUtils2.readCacheFile(activity, "GameDetailData1001").contains("Star Runner"));

        GameVideoFragment videos = activity.newsTab;
        // The video tab first holds 8 items and more remain. After the end-of-list scroll there
        // are 10, the last being 5010, and none remain.
        assertEquals(8, videos.items.size());
        assertTrue(videos.hasMore);
        // Selecting the last row, laying the list out tall and reporting the idle state makes the
        // list ask for the next page, as a scroll to the end would.
        videos.listView.setSelection(videos.listView.getCount() - 1);
        videos.listView.layout(0, 0, 480, 100000);
        videos.listView.onScrollStateChanged(videos.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("second page", () -> !videos.loadingMore);
        assertEquals(10, videos.items.size());
        assertEquals("5010", ((com.oblalio.game.data.model.GameVideoItem) videos.items.get(9)).getVideoId());
        assertFalse(videos.hasMore);

        // The tap opens a dialog whose copy option puts the game's page link, with its id, on the
        // clipboard.
        activity.findViewById(R.id.home_game_down_relat).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_copy_like_linear).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().startsWith("http://games.example/web.app/fairground/info/index.php?gameid=1001"));
    }

    @Test
    public void aVideoPageThatFailsIsAskedForAgain() {
        GameVideoFragment videos = open("1001").newsTab;
        assertEquals(8, videos.items.size());
        // The backend fails the videos list during the block. The failed page must not count, so
        // the retry still ends at 10 items with 5010 last.
        whileListIsBroken("videos", () -> {
            new VideoScrollListener(videos).onLoadMore();
            waitUntil("the failed page", () -> !videos.loadingMore);
        });
        new VideoScrollListener(videos).onLoadMore();
        waitUntil("the second page", () -> !videos.loadingMore);
        assertEquals(10, videos.items.size());
        assertEquals("5010", ((com.oblalio.game.data.model.GameVideoItem) videos.items.get(9)).getVideoId());
    }

    @Test
    public void cachedDetailShowsOfflineAndAnUnknownGameIsTold() {
        // The online open caches game 1002; the second open then runs with no network.
        open("1002").finish();
        GameTesting.network(-1);
        GameDetailActivity offline = open("1002");
        assertTrue(offline.hasCachedData);
        assertEquals("Castle Siege", offline.titleView.getText().toString());
        // The cached game shows 2 tabs and no comment tab.
        assertEquals(2, offline.pagerAdapter.getCount());
        assertNull(offline.commentTab);

        GameTesting.network(ConnectivityManager.TYPE_WIFI);
        // An unknown game builds no tabs and shows the server-error toast.
        GameDetailActivity unknown = open("1999");
        assertNull(unknown.pagerAdapter);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comm_error_server), toastText());
    }

    @Test
    public void barrageOnTheGameVideoAsksForASignInThenIsSent() {
        GameTesting.network(ConnectivityManager.TYPE_WIFI);
        GameDetailActivity activity = open("1003");
        // Plays the header video through the shared helper so the barrage input appears.
        GameVideoDetailActivityTest.play(activity.gameInfo.getVideoUrl(), activity.findViewById(R.id.game_header_play_btn));
        waitUntil("playing", () -> activity.barrageView.getVisibility() == android.view.View.VISIBLE);
        activity.barrageView.getEditText().setText("deep dive");
        activity.barrageView.send();
        // With no one signed in, sending opens LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After signing in as 2102, the same text is sent again.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "2102");
        activity.barrageView.getEditText().setText("deep dive");
        activity.barrageView.send();
        // The stored comment must carry video 5014 and user 2102; the first comment with that text
        // decides the result.
        waitUntil("barrage stored", () -> {
            JSONArray comments = Backend.get().data().optJSONArray("video_comments");
            for (int i = 0; comments != null && i < comments.length(); i++) {
                if ("deep dive".equals(comments.optJSONObject(i).optString("content"))) {
                    return "5014".equals(comments.optJSONObject(i).optString("video_id"))
                            && "2102".equals(comments.optJSONObject(i).optString("userid"));
                }
            }
            return false;
        });
    }

    @Test
    public void aGameWhoseLastArticlePictureHasNoSizeOrRatioStillOpens() throws Exception {
        // Gives game 1001 two covers whose ratio and type lists end with an empty entry, so the
        // second picture has neither.
        JSONArray games = Backend.get().data().getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            if ("1001".equals(games.getJSONObject(i).optString("game_id"))) {
                games.getJSONObject(i).put("game_content_covers", "http://127.0.0.1/a.jpg,http://127.0.0.1/b.jpg")
                        .put("game_content_ratios", "1.5,").put("game_content_types", "300&200,");
            }
        }
        GameDetailActivity activity = open("1001");
        assertEquals("Star Runner", activity.titleView.getText().toString());
    }
}
