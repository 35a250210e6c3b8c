/*
 * Robolectric tests drive the home screen's tabs against the backend that AppTestBase starts,
 * opening HomeActivity through HomeActivityTest helpers and reading the tab fragments' fields
 * directly. Video feed tests (tab 0) check the first page, the cache file it writes, paging until
 * a short page, a grid tap, the banner layout and the offline fallback to cache. Games tab tests
 * (tab 1) cover all games, the signed-in user's games and the sign-in prompt, and me tab tests
 * (tab 3) cover the profile, history and notice dot. The fragments load in the background and post
 * results back, so each test waits with waitUntil or settle, which run the main looper.
 */
package com.oblalio.home.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalio.aini.LoginActivity;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.detail.GameDetailActivity;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.HomeActivityTest;
import com.oblalio.home.bean.RelatedVideoInfo;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends AppTestBase {

    /**
     * Clears every network and the active network info in Robolectric's ConnectivityManager
     * shadow, so code asking for the active network gets none for the rest of the calling test.
     */
    private static void goOffline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Scrolls the list to its end and lets it settle, as a finger fling does. */
    private static void scrollToEnd(AbsListView list) {
        // setSelection fires no scroll-state callback, so after the looper lays the list out at
        // its last row the idle state is sent by hand; the cast needs the list itself to be an
        // OnScrollListener, and any other list throws ClassCastException.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void videoFeedShowsServerRowsThenPagesUntilAShortPage() {
        HomeActivity home = HomeActivityTest.open("4201").get();
        HomePageVideoFragment feed = feed(home);
        // A non-null adapter with loading cleared means the first page is bound; before that the
        // text and cache checks below would fail.
        waitUntil("feed", () -> feed.listAdapter != null && !feed.loading);
        assertTrue(HomeActivityTest.texts(feed.getView()).contains("Video 10 of game 1001"));
        // The first page is also saved under this cache key, which the offline test reads back
        // later.
        assertTrue(FileUtils2.readCacheFile(home, "home_page_recommend_tab_data_infos").contains("Video 10 of game 1001"));

        // Row count and ids are taken before paging, so rows from index rows on are exactly what
        // the next page appended.
        int rows = feed.items.size();
        List<String> firstPage = videoIds(feed.items);
        scrollToEnd(feed.listView);
        // After the first load-more the fragment's page counter is expected to read 3.
        waitUntil("page 2", () -> !feed.loadingMore && feed.page == 3);
        assertTrue(feed.items.size() > rows);
        // No id on the new page may already be on the first page, so pages do not overlap.
        for (String id : videoIds(feed.items.subList(rows, feed.items.size()))) {
            assertFalse(id, firstPage.contains(id));
        }
        assertTrue(feed.hasMore);
        // At most 20 more pages are loaded; page is copied into a local so the lambda can wait for
        // it to advance by exactly one, and if hasMore never clears the assertion below fails.
        for (int i = 0; i < 20 && feed.hasMore; i++) {
            rows = feed.items.size();
            int page = feed.page;
            scrollToEnd(feed.listView);
            waitUntil("next page", () -> !feed.loadingMore && feed.page == page + 1);
        }
        assertFalse(feed.hasMore);
        // rows holds the count before the last load, so this difference is the last page's size,
        // which must be below pageSize: the short page that ends paging.
        assertTrue(feed.items.size() - rows < feed.pageSize);
    }

    /**
     * Every row must be a LabelGroup or a ClassCastException is thrown; only rows whose data is a
     * RelatedVideoInfo add an id, and other row kinds are skipped.
     */
    private static List<String> videoIds(List<?> rows) {
        List<String> ids = new ArrayList<>();
        for (Object row : rows) {
            Object data = ((LabelGroup) row).getData();
            if (data instanceof RelatedVideoInfo) {
                ids.add(((RelatedVideoInfo) data).getVideoItem().getVideoId());
            }
        }
        return ids;
    }

    @Test
    public void aTapOnAGameOfTheVideoFeedGridOpensTheGame() {
        HomeActivity home = HomeActivityTest.open("4201").get();
        HomePageVideoFragment feed = feed(home);
        waitUntil("grid", () -> !feed.tabDetails.isEmpty());
        // Row 0 is built straight from the adapter with no convertView, not taken from the list on
        // screen.
        View grid = feed.listAdapter.getView(0, null, feed.listView);
        assertTrue(HomeActivityTest.texts(grid).contains("Castle Siege"));
        ((AdapterView<?>) grid.findViewById(R.id.id_game_detail_related_gridview)).performItemClick(null, 1, 1);
        // A click at grid position 1 is expected to start GameDetailActivity with "1002" as
        // game_detail_id.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("game_detail_id"));
    }

    /** The banner page on show: the pager child at its scroll position. */
    private static View shownPage(ViewPager pager) {
        // The child whose left edge equals the pager's scroll offset is the page in view; before
        // layout, or if no child lines up, the result is null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void videoBannerCoverFillsThePagerWithTheTitleShownOverIt() {
        HomePageVideoFragment feed = feed(HomeActivityTest.open("4201").get());
        ViewPager pager = feed.banner.findViewById(R.id.banner_viewpager);
        // The title is filled once banner data arrives, so the wait needs both a shown page and a
        // non-empty title.
        waitUntil("banner", () -> shownPage(pager) != null
                && ((TextView) shownPage(pager).findViewById(R.id.video_banner_item_title_textV)).length() > 0);
        View page = shownPage(pager);
        assertEquals(pager.getHeight(), page.findViewById(R.id.video_banner_item_content_imageV).getHeight());
        TextView title = page.findViewById(R.id.video_banner_item_title_textV);
        Rect shown = new Rect();
        // A true result means part of the title is on screen; an equal height at 127 means none of
        // it is clipped, and 126 means it is at least one line tall.
        assertTrue(title.getGlobalVisibleRect(shown));
        assertTrue(title.getHeight() >= title.getLineHeight());
        assertEquals(title.getHeight(), shown.height());
    }

    @Test
    public void videoFeedShowsItsCacheFirstAndOfflineWithoutCacheSaysSo() {
        HomePageVideoFragment online = feed(HomeActivityTest.open("4201").get());
        // The first, online open only serves to fill the cache file.
        waitUntil("cache", () -> FileUtils2.readCacheFile(online.context, "home_page_recommend_tab_data_infos").contains("Video"));

        goOffline();
        HomePageVideoFragment cached = feed(HomeActivityTest.open("4201").get());
        waitUntil("cached rows", () -> cached.listAdapter != null);
        // Offline, the cached rows must show with loading already false.
        assertFalse(cached.loading);
        assertTrue(HomeActivityTest.texts(cached.getView()).contains("Video 10 of game 1001"));

        // Emptying the cache file leaves the offline feed nothing to show, so it must show the
        // no-network string and keep no items.
        FileUtils2.writeCacheFile(online.context, "home_page_recommend_tab_data_infos", "");
        HomePageVideoFragment empty = feed(HomeActivityTest.open("4201").get());
        String noNetwork = online.context.getString(R.string.comm_error_no_network);
        waitUntil("no network", () -> HomeActivityTest.texts(empty.getView()).contains(noNetwork));
        assertTrue(empty.items.isEmpty());
    }

    /**
     * Package-private so other tests can reuse it; every element must be a GameInfo.
     */
    static List<String> names(List<?> games) {
        List<String> names = new ArrayList<>();
        for (Object game : games) {
            names.add(((GameInfo) game).getGameName());
        }
        return names;
    }

    private static HomePageVideoFragment feed(HomeActivity home) {
        return HomeActivityTest.tab(home, 0);
    }

    @Test
    public void gamesTabListsAllGamesAndTheSignedInUsersGames() {
        HomeActivity home = HomeActivityTest.open("4201").get();
        GameTabFragment games = HomeActivityTest.tab(home, 1);
        // Clicking the tab view selects the games tab; its first child fragment is the all-games
        // list.
        HomeActivityTest.tabView(home, 1).performClick();
        AllGameFragment all = (AllGameFragment) games.getChildFragmentManager().getFragments().get(0);
        waitUntil("all games", () -> names(all.gameList).contains("Castle Siege"));
        assertTrue(HomeActivityTest.texts(all.getView()).contains("Star Runner"));

        ViewPager pages = games.getView().findViewById(R.id.home_game_fragment_viewpager);
        // Page 1 of the inner pager is the second child fragment, the list filtered to the user's
        // games.
        pages.setCurrentItem(1);
        GameFilterFragment mine = (GameFilterFragment) games.getChildFragmentManager().getFragments().get(1);
        waitUntil("my games", () -> !mine.loading && names(mine.games).contains("Deep Quest"));
        assertTrue(HomeActivityTest.texts(mine.getView()).contains("Deep Quest"));
    }

    @Test
    public void myGamesAskSignedOutUsersToSignIn() {
        // An empty id opens the screen with no signed-in user.
        HomeActivity home = HomeActivityTest.open("").get();
        GameTabFragment games = HomeActivityTest.tab(home, 1);
        ((ViewPager) games.getView().findViewById(R.id.home_game_fragment_viewpager)).setCurrentItem(1);
        GameFilterFragment mine = (GameFilterFragment) games.getChildFragmentManager().getFragments().get(1);
        // There is no condition to wait for, so the looper simply runs for 200 ms before loading
        // must be false.
        settle(200);
        assertFalse(mine.loading);
        // With no user, the loading view's operation button leads to LoginActivity.
        mine.getView().findViewById(R.id.loading_operation).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabShowsAUserWhoSignsInAfterItWasMade() {
        // Keeping the controller lets the test pause the activity, store login_user_id, then
        // resume it; the me fragment, made while signed out, must then load user 4201.
        ActivityController<HomeActivity> controller = HomeActivityTest.open("");
        UserInfoFragment me = HomeActivityTest.tab(controller.get(), 3);
        controller.pause();
        PrefUtil.putString(controller.get(), "login_user_id", "4201");
        controller.resume();
        waitUntil("the signed-in user", () -> me.selfUserInfo != null && !me.loadingUserInfo);
        assertEquals("Noa", me.selfUserInfo.getNickname());
    }

    @Test
    public void meTabShowsTheUserHisHistoryAndTheNoticeDot() {
        HomeActivity home = HomeActivityTest.open("4201").get();
        UserInfoFragment me = HomeActivityTest.tab(home, 3);
        // Both the user info load and the history list load must finish before the checks.
        waitUntil("user and history", () -> !me.loadingUserInfo && !me.loadingList && !me.otherItems.isEmpty());
        assertEquals("Noa", me.selfUserInfo.getNickname());
        assertTrue(HomeActivityTest.texts(me.getView()).contains("Noa"));
        assertTrue(HomeActivityTest.texts(me.getView()).contains("Ivo dives in Deep Quest"));

        View dot = HomeActivityTest.tabView(home, 3).findViewById(R.id.tab_dot);
        // The count is stored under a key ending in the user id; the broadcast makes the tab
        // reread it, settle lets the receiver run, and "2" shows the dot while "0" hides it.
        PrefUtil.putString(home, "notitfy_number_key4201", "2");
        home.sendBroadcast(new Intent("com.oblalio.group.dd.NOTIFY_BROADCAST"));
        settle(100);
        assertEquals(View.VISIBLE, dot.getVisibility());
        PrefUtil.putString(home, "notitfy_number_key4201", "0");
        home.sendBroadcast(new Intent("com.oblalio.group.dd.NOTIFY_BROADCAST"));
        settle(100);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
