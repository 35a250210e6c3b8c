/*
 * Drives the all-games screen against the backend. It checks the three filter rows, the game list
 * and its cache file, filtering by a category chip, paging, and loading once the network returns.
 * It also closes a screen that never resumed. open waits for the first game list, and names turns
 * filter items or games into their display names.
 */
package com.oblalio.game.more;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.data.model.GameCategoryItem;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.GameTesting;
import com.oblalio.group.dd.R;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AllGameActivityTest extends AppTestBase {

    private static AllGameActivity open() {
        AllGameActivity activity = Robolectric.buildActivity(AllGameActivity.class).setup().get();
        // Setup returns before the list arrives, so tests wait for a non-empty gameList.
        waitUntil("games", () -> !activity.gameList.isEmpty());
        return activity;
    }

    private static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Anything that is not a GameInfo is cast to GameCategoryItem, so the lists passed
            // here must hold only these two types.
            names.add(item instanceof GameInfo ? ((GameInfo) item).getGameName() : ((GameCategoryItem) item).getName());
        }
        return names;
    }

    @Test
    public void allGamesShowThreeFilterRowsAndAChipFiltersTheList() {
        AllGameActivity activity = open();
        assertTrue(names(activity.firstList).containsAll(List.of("All", "Action", "Strategy", "Adventure")));
        assertTrue(names(activity.secondList).containsAll(List.of("All", "Android", "Android TV")));
        assertTrue(names(activity.thirdList).containsAll(List.of("All", "Runner", "Tower", "Ocean")));
        assertTrue(names(activity.gameList).containsAll(List.of("Star Runner", "Castle Siege", "Deep Quest")));
        assertTrue(FileUtils2.readCacheFile(activity, "ALL_GAME_INFO_DATA_KEY").contains("game_filter_info"));

        RecyclerView first = (RecyclerView) activity.headerView.findViewById(R.id.all_game_head_firstRecyclerView);
        // Measuring and laying out the RecyclerView makes it bind its view holders; until then,
        // findViewHolderForAdapterPosition has no holder to return.
        first.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        first.layout(0, 0, 2000, 100);
        first.findViewHolderForAdapterPosition(names(activity.firstList).indexOf("Strategy")).itemView.performClick();
        waitUntil("filtered", () -> names(activity.gameList).equals(List.of("Castle Siege")));
        // The chosen chip's filter id is kept as the string 2, and the header summary starts with
        // the chosen name.
        assertEquals("2", activity.firstFilterId);
        assertTrue(((TextView) activity.findViewById(R.id.all_scroll_head_select_tv)).getText().toString().startsWith("Strategy/"));

        // Builds the first row straight from the adapter, without a laid-out list.
        View row = activity.listAdapter.getView(0, null, activity.listView);
        assertEquals("Castle Siege", ((TextView) row.findViewById(R.id.red_item_game_name_textV)).getText().toString());
        ViewGroup labels = (ViewGroup) row.findViewById(R.id.red_item_game_listview);
        assertEquals(View.VISIBLE, labels.getVisibility());
        // The first label child shows Castle Siege's label, Tower.
        assertEquals("Tower", ((TextView) labels.getChildAt(0)).getText().toString());
    }

    @Test
    public void fullPagesAskForMoreAndAnEmptyPageEndsTheList() {
        AllGameActivity activity = open();
        // Worked case with three games: page size 2 first gives a full page of 2, so hasMore stays
        // true. The next page has 1 game, fewer than 2, which ends the list.
        activity.pageSize = 2;
        // Mode 2 starts over from the first page, as the list falling from at least three games to
        // two shows; mode 3 appends the next page.
        activity.loadByMode(2);
        waitUntil("first page", () -> activity.gameList.size() == 2);
        assertTrue(activity.hasMore);
        activity.loadByMode(3);
        waitUntil("second page", () -> activity.gameList.size() == 3);
        assertFalse(activity.hasMore);

        // With page size 3 the first page is full and pageIndex moves to 2, so more is asked for.
        // The next page is empty, which shows the no-more toast and clears hasMore while the three
        // games stay.
        activity.pageSize = 3;
        activity.loadByMode(2);
        waitUntil("one full page", () -> activity.pageIndex == 2);
        assertTrue(activity.hasMore);
        activity.loadByMode(3);
        waitUntil("no more", () -> RuntimeEnvironment.getApplication().getString(R.string.load_no_more).equals(toastText()));
        assertFalse(activity.hasMore);
        assertEquals(3, activity.gameList.size());
    }

    @Test
    public void listLoadsWhenTheNetworkComesBack() {
        GameTesting.network(-1);
        AllGameActivity activity = Robolectric.buildActivity(AllGameActivity.class).setup().get();
        // Lets pending work run for a while, so the empty list reflects the offline load.
        settle(300);
        assertTrue(activity.gameList.isEmpty());
        GameTesting.network(ConnectivityManager.TYPE_WIFI);
        // Sends the connectivity broadcast after switching to Wi-Fi; the screen must answer it by
        // loading the games.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("games", () -> activity.gameList.size() >= 3);
    }

    @Test
    public void aScreenStoppedBeforeItWasResumedClosesWithoutACrash() {
        // Runs create, start, stop and destroy without resume; the test passes if none of them
        // throws.
        Robolectric.buildActivity(AllGameActivity.class).create().start().stop().destroy();
    }
}
