/*
 * Checks the watch-history screen for a signed-in user and a guest, the follows list, and saving
 * the chosen game labels, using helpers imported from the settings screens test. Play records are
 * written through the record store; for a signed-in user they reach the server, and for a guest
 * they stay in the local table. The history screen shows the matching source, and its clear action
 * empties the list and the local table. Each test sets the signed-in id first, and the label keys
 * checked here end in that id.
 */
package com.oblalio.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.search.view.GameLabelView;
import com.oblalio.settings.db.VideoRecordDao;
import com.oblalio.settings.history.PlayRecordStore;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.oblalio.settings.SettingsScreensTest.confirmLatestDialog;
import static com.oblalio.settings.SettingsScreensTest.elapse;
import static com.oblalio.settings.SettingsScreensTest.showsText;
import static com.oblalio.settings.SettingsScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch history, my follows and the game labels. */
public class HistoryFollowsLabelsTest extends AppTestBase {

    /**
     * Builds a video from the JSON fields its constructor parses: 60000 ms long and in game 1001,
     * so a position of 60000 is a full watch.
     */
    private static GameVideoItem video(String id) throws Exception {
        return new GameVideoItem(new JSONObject().put("game_video_id", id).put("game_id", "1001")
                .put("game_video_title", "Video " + id).put("game_video_duration", 60000));
    }

    @Test
    public void signedInHistoryComesFromTheServerAndClears() throws Exception {
        signIn("3407");
        Context app = RuntimeEnvironment.getApplication();
        // What the player records reaches the server: a watch left part way, then one to its end.
        PlayRecordStore.save(app, video("5001"), 30000, false);
        // Waiting 300 ms after each save gives its upload time to reach the server before the next
        // step.
        settle(300);
        PlayRecordStore.save(app, video("5011"), 60000, true);
        settle(300);

        RecordVideoListActivity activity = Robolectric.buildActivity(RecordVideoListActivity.class).setup().get();
        waitUntil("server page", () -> activity.videoList.size() == 2);
        // The server page lists the latest record first: 5011, saved last, at its full 60000 ms
        // position.
        assertEquals("5011", activity.videoList.get(0).getVideoId());
        assertEquals(60000, activity.videoList.get(0).getPlayedPosition());
        // Once the key reads ok the records have synced, and both saves are then in the local
        // table.
        waitUntil("records synced", () -> "ok".equals(PrefUtil.getString(app, "recorde_video_key_data")));
        assertEquals(2, VideoRecordDao.query(app, 0, 0).size());

        // The title button opens a confirm dialog. Confirming it clears the shown list and the
        // local table.
        activity.findViewById(R.id.title_options_fl).performClick();
        confirmLatestDialog();
        waitUntil("cleared", () -> activity.videoList.isEmpty() && VideoRecordDao.query(app, 0, 0).isEmpty());

        RecordVideoListActivity again = Robolectric.buildActivity(RecordVideoListActivity.class).setup().get();
        // A new screen, given 500 ms, still shows nothing, so the server's copy was cleared as
        // well.
        settle(500);
        assertTrue(again.videoList.isEmpty());
    }

    @Test
    public void guestHistoryIsLocalAndFollowsPlayTime() throws Exception {
        // An empty id signs the user in as a guest.
        signIn("");
        Context app = RuntimeEnvironment.getApplication();
        // The app's database outlives a test in this JVM: videos other tests played as a guest are in it.
        VideoRecordDao.clear(app);
        GameVideoItem first = video("5002");
        PlayRecordStore.save(app, first, 1000, false);
        PlayRecordStore.save(app, video("5003"), 2000, false);

        RecordVideoListActivity activity = Robolectric.buildActivity(RecordVideoListActivity.class).setup().get();
        waitUntil("local page", () -> activity.videoList.size() == 2);

        // Saving the first video again at 45000 ms and then running 10 ms of main-thread posts
        // updates the open list in place, without reopening the screen.
        PlayRecordStore.save(app, first, 45000, true);
        elapse(10);
        for (GameVideoItem item : activity.videoList) {
            if ("5002".equals(item.getVideoId())) {
                assertEquals(45000, item.getPlayedPosition());
            }
        }

        // For a guest the clear takes effect at once, with no wait, on both the list and the
        // table.
        activity.findViewById(R.id.title_options_fl).performClick();
        confirmLatestDialog();
        assertTrue(activity.videoList.isEmpty());
        assertTrue(VideoRecordDao.query(app, 0, 0).isEmpty());
    }

    @Test
    public void signedInHistoryWithoutNetworkSaysSo() {
        signIn("3407");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the device looks offline before the screen is built, so its
        // first load finds no connection and the error view shows the no-network text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecordVideoListActivity activity = Robolectric.buildActivity(RecordVideoListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertTrue(activity.videoList.isEmpty());
        assertTrue(showsText(activity.errorView, activity.getString(R.string.comm_error_no_network)));
    }

    @Test
    public void myFollowsListTheFollowedUsers() {
        signIn("3403");
        MyAttentionAndLabelActivity activity = Robolectric.buildActivity(MyAttentionAndLabelActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.my_attention_list);
        // User 3403 follows one user, 3401.
        waitUntil("follows", () -> list.getAdapter().getCount() == 1);
        assertEquals("3401", ((UserInfo) list.getAdapter().getItem(0)).getUserId());

        // The labels tab moves the pager to page 1.
        activity.findViewById(R.id.my_attention_tab_labels).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void chosenLabelIsSavedAndComesBackChosen() {
        signIn("3409");
        SortGameLabelActivity activity = Robolectric.buildActivity(SortGameLabelActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.sort_game_label_list);
        waitUntil("labels", () -> list.getAdapter().getCount() > 0);

        // getView builds the first row without laying out the list, so its label view can be
        // clicked directly.
        GameLabelView labels = list.getAdapter().getView(0, null, list).findViewById(R.id.id_sort_game_listview);
        labels.getChildAt(0).performClick();
        activity.findViewById(R.id.title_options_fl).performClick();
        // Saving finishes the activity. The chosen ids are stored as a comma-separated string
        // under a key ending in the user id, and here one id was chosen.
        waitUntil("saved", activity::isFinishing);
        String ids = PrefUtil.getString(activity, SettingsKeys.sortGamelabelSelectIdsKey + "3409");
        assertEquals(1, ids.split(",").length);

        // The next load of the labels counts the saved one as chosen.
        SortGameLabelActivity again = Robolectric.buildActivity(SortGameLabelActivity.class).setup().get();
        // The total is stored as the string "1" for the single saved label, under the per-user
        // key.
        waitUntil("labels again", () -> "1".equals(PrefUtil.getString(again, SettingsKeys.sortGamelabelSelectedTotalKey + "3409")));
    }
}
