/*
 * Covers the combined search screen as the home screen launches it: hot words, results split
 * across game, news, user and summary pages, text typed while a request runs, and the keyword
 * history. History is cleared before each test. open() takes back the intent the launcher starts
 * from a plain activity and builds the screen from it. The history list is read through its
 * adapter, past its header rows. There, position 0 holds the hot-word labels, history entries
 * follow from position 1, and entries are told apart from other rows by having no keyword list.
 */
package com.oblalio.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.group.dd.R;
import com.oblalio.home.bean.SearchKeywordItem;
import com.oblalio.search.db.SearchHistoryStore;
import com.oblalio.search.fragment.GameResultFragment;
import com.oblalio.search.fragment.HotWordsFragment;
import com.oblalio.search.fragment.NewsResultFragment;
import com.oblalio.search.fragment.UserResultFragment;
import com.oblalio.search.util.SearchLauncher;
import com.oblalio.search.view.GameLabelView;
import com.oblalio.settings.userinfo.model.GameVideoInfo;
import com.oblalio.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchMoreActivityTest extends AppTestBase {

    @Before
    public void clearHistory() {
        SearchHistoryStore.clearHistory(RuntimeEnvironment.getApplication());
    }

    /** Opened the way the home screen opens it. */
    private static SearchMoreActivity open() {
        // Under Robolectric, SearchLauncher's start is only recorded, so the recorded intent is
        // taken back and the screen is built from it with the same extras.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchLauncher.launch(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SearchMoreActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T page(SearchMoreActivity activity, Class<T> type) {
        // Returns the first attached fragment of the given class, or fails with an AssertionError
        // naming the class.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static List<Object> rows(Fragment page) {
        // Every result page lists its rows in a ListView with the same id, and the rows are read
        // through the adapter, so no layout is needed.
        ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.search_result_listview)).getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    private static boolean answered(SearchMoreActivity activity, String keyword) {
        // A search counts as answered only when the data carries this keyword and no request is
        // running. Checking the keyword alone could pass while a later request is still pending.
        return activity.searchData != null && keyword.equals(activity.searchData.getKeyword()) && !activity.searching;
    }

    /** The history list's row at position, as the list builds it. */
    private static View historyRow(SearchMoreActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.history_listview);
        // Asks the adapter for a new view at the position offset by the header count, so position
        // 0 is the first row after the headers.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static List<String> historyShown(SearchMoreActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.history_listview);
        List<String> shown = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items of another type, or with a keyword list set, are skipped, which leaves only
            // the keyword entries in shown order.
            if (item instanceof SearchKeywordItem && ((SearchKeywordItem) item).getKeywords() == null) {
                shown.add(((SearchKeywordItem) item).getKeyword());
            }
        }
        return shown;
    }

    @Test
    public void aHotWordSearchesEveryKindAndIsKeptInTheHistory() {
        SearchMoreActivity activity = open();
        waitUntil("hot words", () -> !activity.hotWords.isEmpty());
        int star = 0;
        // Finds Star Runner's index among the hot words, and the labels in row 0 are clicked by
        // that same index.
        while (!"Star Runner".equals(activity.hotWords.get(star).getKeyword())) {
            star++;
        }
        GameLabelView labels = (GameLabelView) historyRow(activity, 0).findViewById(R.id.search_history_hot_labels);
        labels.getChildAt(star).performClick();
        waitUntil("results", () -> answered(activity, "Star Runner"));
        // The more-search layout is hidden once results are shown.
        assertEquals(View.GONE, activity.searchMoreLayout.getVisibility());

        // Each page lists its own kind of result: game 1001 first, the matching video on the news
        // page, and a game as the summary's second row.
        assertEquals("1001", ((GameInfo) rows(page(activity, GameResultFragment.class)).get(0)).getGameId());
        assertEquals("Star Runner basics", ((GameVideoInfo) rows(page(activity, NewsResultFragment.class)).get(0)).getBdName());
        List<Object> summary = rows(page(activity, HotWordsFragment.class));
        assertTrue(summary.get(1) instanceof GameInfo);
        // History was cleared before the test, so it now holds only the clicked word.
        assertEquals(Collections.singletonList("Star Runner"), SearchHistoryStore.getHistory(activity));
    }

    @Test
    public void textTypedWhileARequestRunsIsSearchedWhenItsAnswerComes() {
        SearchMoreActivity activity = open();
        activity.keywordEdit.setText("Ka");
        // The second text is set before the first request returns. The screen searches the latest
        // text once the running request answers, and answered() waits for that second answer.
        activity.keywordEdit.setText("Kai");
        waitUntil("answer for the last text", () -> answered(activity, "Kai"));
        assertEquals("Kai", ((UserInfo) rows(page(activity, UserResultFragment.class)).get(0)).getNickname());
    }

    @Test
    public void historyRowsSearchMoveToTheTopAndCanBeRemovedOrCleared() {
        // Saved in this order, the newest shows first: Castle Siege, then Deep Quest.
        SearchHistoryStore.saveKeyword(RuntimeEnvironment.getApplication(), "Deep Quest");
        SearchHistoryStore.saveKeyword(RuntimeEnvironment.getApplication(), "Castle Siege");
        SearchMoreActivity activity = open();
        waitUntil("hot words", () -> !activity.hotWords.isEmpty());
        assertEquals(Arrays.asList("Castle Siege", "Deep Quest"), historyShown(activity));

        // Row 0 is the hot-word row and history starts at 1, so row 2 is Deep Quest. Clicking it
        // fills the box, searches for it and moves it to the top.
        historyRow(activity, 2).performClick();
        assertEquals("Deep Quest", activity.keywordEdit.getText().toString());
        assertEquals(Arrays.asList("Deep Quest", "Castle Siege"), historyShown(activity));
        waitUntil("results", () -> answered(activity, "Deep Quest"));

        // After the move, row 1 is Deep Quest and row 2 is Castle Siege, so this delete leaves
        // only Deep Quest.
        historyRow(activity, 2).findViewById(R.id.search_history_delete_tv).performClick();
        assertEquals(Collections.singletonList("Deep Quest"), historyShown(activity));
        // With one entry left, row 2 is the row after it, and its click empties both the stored
        // history and the shown list.
        historyRow(activity, 2).performClick();
        assertTrue(SearchHistoryStore.getHistory(activity).isEmpty());
        assertTrue(historyShown(activity).isEmpty());
    }
}
