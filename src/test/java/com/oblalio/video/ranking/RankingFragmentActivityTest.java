/*
 * Starts the ranking screen under Robolectric and checks its two lists against the backend's
 * seeded videos. page finds a tab's list fragment among the attached fragments, and max scans the
 * seed for the highest value of a field, which the first row of each list must carry. The test
 * waits for the first tab to load and checks that play counts never rise down the list and that
 * hasMore matches a full page. It then clicks the second title to switch the pager, waits for the
 * liked list, and taps a row to check which video screen is started.
 */
package com.oblalio.video.ranking;

import android.content.Intent;

import com.example.service.backend.Backend;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.testing.AppTestBase;
import com.oblalio.video.VideoDetailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nothing in the tree opens the ranking screen, so it is started directly.
 */
public class RankingFragmentActivityTest extends AppTestBase {

    /**
     * The fragment's type is counted from 1 while pager positions count from 0, so index 0 matches
     * type 1. If no such fragment is attached yet, this throws an AssertionError and the test
     * fails.
     */
    private static RankingListFragment page(RankingFragmentActivity activity, int index) {
        return (RankingListFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RankingListFragment && ((RankingListFragment) f).type == index + 1)
                .findFirst().orElseThrow(AssertionError::new);
    }

    private static int max(String field) throws Exception {
        // Reads the backend's in-memory data directly, so the expected top value comes from the
        // same seed the server pages from.
        JSONArray videos = Backend.get().data().getJSONArray("videos");
        int max = 0;
        for (int i = 0; i < videos.length(); i++) {
            // optInt gives 0 for a video without the field, and an empty list leaves max at 0.
            max = Math.max(max, videos.getJSONObject(i).optInt(field));
        }
        return max;
    }

    @Test
    public void twoTabsListTheMostPlayedAndTheMostLikedVideosAndARowOpensItsVideo() throws Exception {
        RankingFragmentActivity activity = Robolectric.buildActivity(RankingFragmentActivity.class).setup().get();
        RankingListFragment played = page(activity, 0);
        // Waits until loading is over and at least one row exists, so the assertions below never
        // read an empty or half-filled list.
        waitUntil("most played", () -> !played.loading && !played.videos.isEmpty());
        assertEquals(max("play_sum"), ((GameVideoItem) played.videos.get(0)).getPlayCount());
        for (int i = 1; i < played.videos.size(); i++) {
            assertTrue(((GameVideoItem) played.videos.get(i - 1)).getPlayCount() >= ((GameVideoItem) played.videos.get(i)).getPlayCount());
        }
        // hasMore must be true exactly when the first page came back full, with at least PAGE_SIZE
        // rows, and false for a shorter list.
        assertEquals(played.videos.size() >= RankingListFragment.PAGE_SIZE, played.hasMore);

        activity.findViewById(R.id.ranking_seconde_title_tx).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        RankingListFragment liked = page(activity, 1);
        waitUntil("most liked", () -> !liked.loading && !liked.videos.isEmpty());
        assertEquals(max("praise_sum"), ((GameVideoItem) liked.videos.get(0)).getPraiseSum());

        // The click position counts header views, so headers + 1 is the second data row; that is
        // why the expected id below is videos.get(1).
        liked.listView.performItemClick(null, liked.listView.getHeaderViewsCount() + 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(((GameVideoItem) liked.videos.get(1)).getVideoId(), opened.getStringExtra("videoId"));
    }
}
