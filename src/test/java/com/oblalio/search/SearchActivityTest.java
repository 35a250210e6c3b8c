/*
 * Exercises the game search screen opened without extras: hot-word labels, search as the text
 * changes, usage reports sent to the backend, a row's download button and the sensitive-word
 * filter. Before each test the download manager singleton is reset by reflection and the network
 * is set to Wi-Fi. After each test every task the manager still lists is removed and the test
 * waits for download threads to end, so downloads do not carry into the next test. Results are
 * read from the activity's own fields. Backend counters are read before and after an action, so
 * the checks hold whatever earlier reports already counted.
 */
package com.oblalio.search;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.game.data.entity.GameLabel;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.GameTesting;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.game.download2.GameItemHolder;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.search.view.GameLabelView;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTestBase {

    private Application app;

    /** The download manager is a process singleton; each test has its own application. */
    @Before
    public void onWifi() throws Exception {
        // The application is saved here so that teardown asks getInstance for the manager of the
        // same application.
        app = RuntimeEnvironment.getApplication();
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null drops the manager that an earlier test created for its
        // own application, so that manager is not reused here.
        instance.set(null, null);
        GameTesting.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void removeDownloads() throws InterruptedException {
        // Each listed task is removed with its id, URL and local path. awaitDownloadThreads then
        // blocks until the worker threads finish, so none of them outlives the test.
        DownloadManager manager = DownloadManager.getInstance(app);
        for (Object o : manager.getDownloadList()) {
            DownloadInfo info = (DownloadInfo) o;
            manager.removeTask(info.getDownloadId(), info.getUrl(), info.getLocalPath(), 0);
        }
        GameTesting.awaitDownloadThreads();
    }

    /** Opened as the all-games and gift screens open it: no extras. */
    private ActivityController<SearchActivity> open() {
        return Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup();
    }

    private static List<String> gameIds(SearchActivity activity) {
        List<String> ids = new ArrayList<>();
        // Collects the game ids of the activity's current results in list order.
        for (Object game : activity.resultList) {
            ids.add(((GameInfo) game).getGameId());
        }
        return ids;
    }

    private static int count(String key, String name) {
        // A backend counter comes in one of two shapes: an object mapping names to counts, or an
        // array of entries with keyword and count, matched here ignoring case. A missing key or an
        // unmatched name counts as 0, so a first report moves the count from 0 to 1.
        Object data = Backend.get().data().opt(key);
        if (data == null) {
            return 0;
        } else if (data instanceof JSONObject) {
            return ((JSONObject) data).optInt(name);
        }
        JSONArray list = (JSONArray) data;
        for (int i = 0; i < list.length(); i++) {
            if (name.equalsIgnoreCase(list.optJSONObject(i).optString("keyword"))) {
                return list.optJSONObject(i).optInt("count");
            }
        }
        return 0;
    }

    @Test
    public void hotWordLabelsAndSearchAsYouTypeListTheMatchingGames() {
        SearchActivity activity = open().get();
        // A non-empty hotGames means the hot-word request has answered; the words are also cached
        // in preferences, which the next line checks.
        waitUntil("hot words", () -> !activity.hotGames.isEmpty());
        assertTrue(PrefUtil.getString(activity, "search_games_hot_word_key").contains("Castle Siege"));
        GameLabelView labels = (GameLabelView) activity.findViewById(R.id.gamehot_listview);
        assertEquals(activity.hotGames.size(), labels.getChildCount());
        assertEquals(View.VISIBLE, activity.gameHotView.getVisibility());

        // Finds Castle Siege's index in hotGames. The label children are clicked by that same
        // index, on the assumption that they follow hotGames' order.
        int castle = 0;
        while (!"Castle Siege".equals(((GameLabel) activity.hotGames.get(castle)).getName())) {
            castle++;
        }
        labels.getChildAt(castle).performClick();
        assertEquals("Castle Siege", activity.searchEdit.getText().toString());
        // Clicking a label puts its name in the search box and searches for it, and exactly one
        // game, 1002, matches.
        waitUntil("label search", () -> gameIds(activity).contains("1002"));
        assertEquals(1, gameIds(activity).size());

        // Changing the text alone starts a new search, whose result replaces the earlier one
        // rather than adding to it.
        activity.searchEdit.setText("runner");
        waitUntil("typed search", () -> gameIds(activity).contains("1001") && !gameIds(activity).contains("1002"));
    }

    @Test
    public void enterReportsTheKeywordAndTheGamesShownAreReportedAsExposed() {
        SearchActivity activity = open().get();
        // Both counters are read first because the backend may already hold counts, so the checks
        // look for an increase of exactly one.
        int exposed = count("game_exposures", "1003");
        int searched = count("search_keywords", "Deep Quest");
        activity.searchEdit.setText("Deep Quest");
        waitUntil("result", () -> gameIds(activity).contains("1003"));
        // Advancing 200 ms lets delayed posts run, after which the games shown are reported as
        // exposed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil("exposure report", () -> count("game_exposures", "1003") == exposed + 1);

        // Enter sends the keyword report and stores the keyword under the preference key checked
        // below, spelled as the app spells it.
        activity.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil("keyword report", () -> count("search_keywords", "Deep Quest") == searched + 1);
        assertEquals("Deep Quest", PrefUtil.getString(activity, "staticstics_search_keywork"));
    }

    private static String buttonText(SearchActivity activity, String gameId) {
        GameItemHolder holder = (GameItemHolder) activity.gameInfoMap.get(gameId);
        // The download button's second child is the text view that shows the download state.
        return ((TextView) ((ViewGroup) holder.getDownloadButton()).getChildAt(1)).getText().toString();
    }

    @Test
    public void aRowDownloadsItsGameAndShowsTheDownloadState() {
        SearchActivity activity = open().get();
        activity.searchEdit.setText("Star Runner");
        // gameInfoMap holds a GameItemHolder for a game id once that game's row is bound.
        waitUntil("row", () -> activity.gameInfoMap.get("1001") instanceof GameItemHolder);
        assertEquals(app.getString(R.string.game_download_txt), buttonText(activity, "1001"));
        ((GameItemHolder) activity.gameInfoMap.get("1001")).getContentView().findViewById(R.id.pbgg_v_wrap).performClick();
        // The click on the wrapper starts the download, and the 400 ms idle runs the posts that
        // follow. The button text then moves from the download label to the install label when the
        // download completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil("downloaded", () -> app.getString(R.string.game_install_txt).equals(buttonText(activity, "1001")));
    }

    @Test
    public void aFilteredWordIsNotSearchedAndClosingUnregistersOnlyWhatWasRegistered() {
        // Puts a sensitive word straight into the app's database through a parameterized insert,
        // so the filter finds it.
        DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("insert into sensitive_words (keyword) values (?)", new Object[] {"forbidden"});
        ActivityController<SearchActivity> controller = open();
        SearchActivity activity = controller.get();
        activity.searchEdit.setText("forbidden game");
        // Text containing the word shows the filter toast at once, and 500 ms later the result
        // list is still empty, so no search ran.
        assertEquals(app.getString(R.string.search_fillter_show), toastText());
        settle(500);
        assertTrue(activity.resultList.isEmpty());
        // Taking the activity through pause, stop and destroy makes it unregister what it
        // registered, and an exception there fails the test.
        controller.pause().stop().destroy();
    }
}
