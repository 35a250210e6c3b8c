/*
 * Tests the home screen's third tab (index 2) with user 4201 signed in: its followed-creator and
 * followed-game lists, the recommendation and treasure-box pages, the red dot on its tab, and
 * reloads on connectivity changes. openFollowTab clicks the tab and idles two seconds so the child
 * pages exist. child finds a fragment of a given type among a parent's child fragments, and call
 * waits for a request's success and fails the test on failure. The reconnect test changes backend
 * follows and collections and undoes them in finally.
 */
package com.oblalio.home.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.api.GameRequests;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.HomeActivityTest;
import com.oblalio.settings.event.FollowEvent;
import com.oblalio.settings.utils.FollowApi;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowTabTest extends AppTestBase {

    static <T> T child(Fragment parent, Class<T> type) {
        // Returns the first child fragment of the type in manager order; a missing one fails the
        // test instead of returning null.
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the follow tab as a tap does and waits for its delayed pages. */
    private static HomeGameFragment openFollowTab(HomeActivity home) {
        HomeActivityTest.tabView(home, 2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeGameFragment follow = HomeActivityTest.tab(home, 2);
        // Both pages must exist, because callers reach into their children next.
        assertTrue(follow.uperFragment != null && follow.gameFragment != null);
        return follow;
    }

    @Test
    public void followTabShowsFollowedCreatorsGamesRecommendationsAndTreasureBox() {
        HomeGameFragment follow = openFollowTab(HomeActivityTest.open("4201").get());
        // Both lists are children of uperFragment.
        UperFragment creators = child(follow.uperFragment, UperFragment.class);
        GameListFragment games = child(follow.uperFragment, GameListFragment.class);
        // Both lists must stop loading and be non-empty before their texts are read.
        waitUntil("followed", () -> !creators.loading && !games.loading && !creators.games.isEmpty() && !games.games.isEmpty());
        assertTrue(HomeActivityTest.texts(creators.getView()).contains("Deep Quest"));
        assertTrue(HomeActivityTest.texts(games.getView()).contains("Deep Quest"));

        HomeRssFragment recommend = follow.gameFragment.recommendFragment;
        // Waits for loading to end, homeData to arrive and page to move past 1.
        waitUntil("recommended", () -> !recommend.loading && recommend.homeData != null && recommend.page > 1);
        assertTrue(HomeActivityTest.texts(recommend.getView()).contains("Ivo dives in Deep Quest"));

        BoutiqueListFragment box = follow.gameFragment.boutiqueFragment;
        // Switches gameFragment to page 1, where the box is, before waiting for its items.
        follow.gameFragment.setCurrentPage(1);
        waitUntil("treasure box", () -> box.items != null && !box.items.isEmpty() && !box.isRequesting);
        assertTrue(HomeActivityTest.texts(box.getView()).contains("Castle Siege"));
    }

    @Test
    public void redDotCountsNewVideosUntilTheTabIsOpened() {
        ActivityController<HomeActivity> controller = HomeActivityTest.open("4201");
        HomeActivity home = controller.get();
        // The tab is not opened yet; the dot is expected to show while both red counts are above
        // zero.
        HomeGameFragment follow = HomeActivityTest.tab(home, 2);
        View dot = HomeActivityTest.tabView(home, 2).findViewById(R.id.tab_dot);
        waitUntil("red status", () -> follow.uperRedCount > 0 && follow.gameRedCount > 0);
        assertEquals(View.VISIBLE, dot.getVisibility());

        openFollowTab(home);
        assertEquals(View.GONE, dot.getVisibility());
        HomeActivityTest.tabView(home, 0).performClick();
        // Clearing uperMaxVideoId and cycling pause/resume runs the check again; its return to
        // non-null marks the end. With the tab already opened, both counts are then 0 and the dot
        // stays hidden.
        follow.uperMaxVideoId = null;
        controller.pause().resume();
        waitUntil("red status again", () -> follow.uperMaxVideoId != null);
        assertEquals(0, follow.uperRedCount + follow.gameRedCount);
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** Waits for the answer of a call made the way the screens make it. */
    private static void call(Consumer<ResultCallback> request) {
        // A one-element array lets the anonymous callback set a flag the method can read.
        // onFailure throws on whatever thread delivers it, and settle(50) lets follow-up work of
        // the answer run.
        boolean[] done = new boolean[1];
        request.accept(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }

            @Override
            public void onFailure(Object result) {
                throw new AssertionError("call failed");
            }
        });
        waitUntil("answer", () -> done[0]);
        settle(50);
    }

    @Test
    public void reconnectReloadsFollowedListsOnlyWhenTheyAreStale() {
        HomeActivity home = HomeActivityTest.open("4201").get();
        HomeGameFragment follow = openFollowTab(home);
        UperFragment creators = child(follow.uperFragment, UperFragment.class);
        GameListFragment games = child(follow.uperFragment, GameListFragment.class);
        waitUntil("followed", () -> !creators.loading && !games.loading && !creators.games.isEmpty() && !games.games.isEmpty());
        Intent connectivity = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            // Changes creator 101's follow state on the backend and then broadcasts a connectivity
            // change. The lists were just loaded, so the assertion expects no reload and no Star
            // Runner entry.
            call(cb -> FollowApi.follow(home, false, "101", cb));
            home.sendBroadcast(connectivity);
            settle(300);
            assertFalse(HomeTabsTest.names(creators.games).contains("Star Runner"));

            // A FollowEvent for 101 sent straight to the creators list and a changed collection of
            // game 1002 set up the stale case. The next reconnect must bring in Star Runner and
            // Castle Siege.
            creators.onEvent(new FollowEvent(3, "101", true));
            call(cb -> GameRequests.collectGame(home, "1002", 1, false, cb));
            home.sendBroadcast(connectivity);
            waitUntil("reloaded", () -> HomeTabsTest.names(creators.games).contains("Star Runner")
                    && HomeTabsTest.names(games.games).contains("Castle Siege"));
        } finally {
            // Repeats both calls with true and with 2, so the backend data is put back even when
            // an assertion failed.
            call(cb -> FollowApi.follow(home, true, "101", cb));
            call(cb -> GameRequests.collectGame(home, "1002", 2, false, cb));
        }
    }
}
