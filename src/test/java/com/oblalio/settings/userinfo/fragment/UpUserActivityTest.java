/*
 * Robolectric tests of the uploader page. Each test opens UpUserActivity with a userId extra and
 * waits until the name is shown and the page's JSON is stored in PrefUtil under
 * UP_INFO_DATA_KEY_NAME plus the id. It then drives clicks and checks views, tab fragments,
 * started intents and broadcasts. The backend's JSON data is shared with every other test in the
 * JVM, so a test that appends videos trims them off in finally, and the follow test measures the
 * fan count against its own starting value.
 */
package com.oblalio.settings.userinfo.fragment;

import android.app.Application;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.aini.LoginActivity;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.event.FollowEvent;
import com.oblalio.settings.userinfo.UpUserActivity;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpUserActivityTest extends AppTestBase {

    /**
     * Records FollowEvents from the default EventBus in arrival order; the greenrobot bus finds
     * handlers by the onEvent name, so the method must stay public and keep that name.
     */
    public static final class Events {
        final List<FollowEvent> seen = new ArrayList<>();

        public void onEvent(FollowEvent event) {
            seen.add(event);
        }
    }

    /**
     * Waits on two conditions: the name view has text, and the cache entry for the page's own id
     * (getUpUserId) is non-empty. Returning after only the first could let later asserts read a
     * page that was built from the cache before the server's answer arrived.
     */
    private static UpUserActivity open(Intent intent) {
        UpUserActivity page = Robolectric.buildActivity(UpUserActivity.class, intent).setup().get();
        // The page shows a cached copy first; the server's answer is kept under the cache key.
        waitUntil("the uploader", () -> ((TextView) page.findViewById(R.id.user_info_name_tv)).getText().length() > 0
                && !PrefUtil.getString(page, UpUserActivity.UP_INFO_DATA_KEY_NAME + page.getUpUserId()).isEmpty());
        return page;
    }

    /**
     * Takes the first attached fragment of the given class; get() throws NoSuchElementException
     * when no such tab fragment is attached, which fails the test.
     */
    private static <T> T tab(UpUserActivity page, Class<T> type) {
        return page.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    @Test
    public void upPageShowsTheUploaderWithHisVideosAndCollectionsAndCachesIt() {
        Application app = RuntimeEnvironment.getApplication();
        UpUserActivity page = open(new Intent(app, UpUserActivity.class).putExtra("userId", "100"));
        assertEquals("Rin", ((TextView) page.findViewById(R.id.user_info_name_tv)).getText().toString());
        // User 100's videos tab holds eight rows, matching the "video_sum":8 checked in the cache
        // below, and hasMore false says that first page held them all.
        assertEquals(8, tab(page, UpUserGameFragment.class).items.size());
        assertFalse(tab(page, UpUserGameFragment.class).hasMore);
        assertEquals(1, tab(page, UpUserVideoFragment.class).items.size());
        assertTrue(PrefUtil.getString(page, UpUserActivity.UP_INFO_DATA_KEY_NAME + "100"), PrefUtil.getString(page, UpUserActivity.UP_INFO_DATA_KEY_NAME + "100").contains("\"video_sum\":8"));

        // Without a userId extra the page finishes itself during setup.
        assertTrue(Robolectric.buildActivity(UpUserActivity.class, new Intent(app, UpUserActivity.class)).setup().get().isFinishing());
    }

    @Test
    public void fullFirstPageLoadsTheNextPageAtTheListEnd() throws Exception {
        JSONObject data = Backend.get().data();
        JSONArray videos = data.getJSONArray("videos");
        // seeded is the list length before the additions, so finally can pop exactly the appended
        // videos back off. The user appended last is removed the same way.
        int seeded = videos.length();
        // Mutations of the shared data hold its lock, the same lock the other tests use when
        // changing it.
        synchronized (data) {
            data.getJSONArray("users").put(new JSONObject().put("userid", "3490").put("nickname", "Prolific"));
            for (int i = 0; i < 30; i++) {
                videos.put(new JSONObject().put("game_video_id", String.valueOf(349000 + i)).put("game_id", "1001")
                        .put("game_video_title", "Run " + i).put("up_userid", "3490"));
            }
        }
        try {
            UpUserActivity page = open(new Intent(RuntimeEnvironment.getApplication(), UpUserActivity.class).putExtra("userId", "3490"));
            UpUserGameFragment videosTab = tab(page, UpUserGameFragment.class);
            // 26 of the 30 videos come on the first page, leaving 30 - 26 = 4 for the second page
            // awaited below.
            assertEquals(26, videosTab.items.size());
            assertTrue(videosTab.hasMore);
            // Selecting the last row and laying the list out at 480x800 puts the end of the list
            // in the visible range before the idle scroll-state callback is delivered directly.
            videosTab.listView.setSelection(videosTab.listView.getCount() - 1);
            videosTab.listView.layout(0, 0, 480, 800);
            videosTab.listView.onScrollStateChanged(videosTab.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitUntil("the second page", () -> videosTab.items.size() == 30);
            assertFalse(videosTab.hasMore);
        } finally {
            // Restores the shared data even when an assert failed, so later tests see the seeded
            // lists unchanged.
            synchronized (data) {
                while (videos.length() > seeded) {
                    videos.remove(videos.length() - 1);
                }
                JSONArray users = data.getJSONArray("users");
                users.remove(users.length() - 1);
            }
        }
    }

    @Test
    public void followAsksAGuestToSignInAndASignedInUserFollowsThenUnfollows() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty login_user_id makes the viewer a guest, and the subscribe click must start
        // LoginActivity for a result instead of following.
        PrefUtil.putString(app, "login_user_id", "");
        UpUserActivity page = open(new Intent(app, UpUserActivity.class).putExtra("userId", "101"));
        page.findViewById(R.id.user_info_subscribe_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The second half signs in as 3491 on the same page, without reopening it.
        PrefUtil.putString(app, "login_user_id", "3491");
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Other tests follow this seeded uploader too: the count moves by one from what it was.
            TextView fans = page.findViewById(R.id.user_info_fans_number_tv);
            int before = Integer.parseInt(fans.getText().toString());
            page.findViewById(R.id.user_info_subscribe_btn).performClick();
            // Waits on the posted event rather than the view. After it, the fan count must be one
            // higher and the event value TRUE; the second click brings back the starting count and
            // posts FALSE.
            waitUntil("the follow", () -> !events.seen.isEmpty());
            assertEquals(String.valueOf(before + 1), fans.getText().toString());
            assertEquals(Boolean.TRUE, events.seen.get(0).value);
            page.findViewById(R.id.user_info_subscribe_btn).performClick();
            waitUntil("the unfollow", () -> events.seen.size() == 2);
            assertEquals(String.valueOf(before), fans.getText().toString());
            assertEquals(Boolean.FALSE, events.seen.get(1).value);
        } finally {
            // Unregistering in finally keeps this collector from receiving events posted by later
            // tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void shareOffersItsTargetsAndTheDesktopShortcutReopensThePage() {
        Application app = RuntimeEnvironment.getApplication();
        UpUserActivity page = open(new Intent(app, UpUserActivity.class).putExtra("userId", "100"));
        // The share click must show a dialog that contains the share_weixinf_linear target.
        page.findViewById(R.id.user_info_setting_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_weixinf_linear).isShown());
        page.findViewById(R.id.user_info_addshurt_img).performClick();
        // The shortcut click sends an INSTALL_SHORTCUT broadcast; the shadow application keeps
        // every broadcast it sent, and the first one with that action is used.
        Intent shortcut = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        assertEquals("Rin", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The launch intent inside the shortcut is copied and pointed explicitly at
        // UpUserActivity, then opened like any other entry; the reopened page must carry user 100
        // and show the same name.
        UpUserActivity reopened = open(new Intent(launch).setClass(app, UpUserActivity.class));
        assertEquals("100", reopened.getUpUserId());
        assertEquals("Rin", ((TextView) reopened.findViewById(R.id.user_info_name_tv)).getText().toString());
    }
}
