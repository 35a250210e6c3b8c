/*
 * Robolectric tests of the home screen, plus static helpers that other tests reuse. open signs a
 * user in through the login_user_id preference and starts the screen. tab and tabView reach a
 * tab's fragment and its tab-bar view, texts gathers shown text, and started drains recorded
 * activity starts. The tests cover tab switching by click and by new intents, the two-press back
 * key and the finish broadcasts, FlagHolder posts on EventBus, the low-storage toast, and the
 * update check. That check either opens CappUpdate or, on Wi-Fi with the tobeupdatedlater
 * preference set, starts WifiUpdateService.
 */
package com.oblalio.home;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.game.detail.GameDetailActivity;
import com.oblalio.game.GameTesting;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.update.CappUpdate;
import com.oblalio.settings.update.WifiUpdateService;
import com.oblalio.testing.AppTestBase;
import com.oblalio.view.BooleanEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    /**
     * Intent extra that carries the page index. newIntent with 1 moves the pager, while -1 leaves
     * the current page unchanged.
     */
    static final String PAGE = "com.oblalio.group.questions.home.HomeActivity.DEFAULT_PAGE_INDEX";

    /** Opens the home screen the way the splash screen does, with the given user signed in ("" = nobody). */
    public static ActivityController<HomeActivity> open(String userId) {
        // Written before the activity is built, so the screen sees it when created.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", userId);
        // An empty extras bundle gives the screen a non-null getExtras() with no keys set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtras(new Bundle());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        settle(300);
        return controller;
    }

    /** The fragment of a tab of the home screen. */
    @SuppressWarnings("unchecked")
    public static <T> T tab(HomeActivity home, int index) {
        // Unchecked cast: the caller's target type picks T, so a wrong type fails only at the
        // assignment, with a ClassCastException.
        return (T) home.pagerAdapter.getFragmentAt(index);
    }

    /** The tab bar's view of a tab. */
    public static View tabView(HomeActivity home, int index) {
        // The tab bar's first child is the container whose children are the tab views in index
        // order.
        return ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_header_tab)).getChildAt(0)).getChildAt(index);
    }

    /** The texts of the views of a screen part that are shown. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with everything under it. Text comes out
        // depth-first in child order, a view's own text before its children's.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            // The instanceof check in the loop condition ends the loop at once for views that are
            // not groups.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Whether an activity was started, since the last look, that fits. */
    static boolean started(HomeActivity home, Predicate<Intent> fits) {
        // Consumes every recorded start up to and including the first match, so earlier intents
        // are lost to later calls. When none fits, the queue is left empty.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (fits.test(next)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainScreenSwitchesTabsByTabBarAndIntentExtras() {
        ActivityController<HomeActivity> controller = open("");
        HomeActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.home_content_container);
        // The pager has four pages, the last titled page_title_myuser.
        assertEquals(4, home.pagerAdapter.getCount());
        assertEquals(home.getString(R.string.page_title_myuser), home.pagerAdapter.getPageTitle(3));

        tabView(home, 2).performClick();
        settle(100);
        assertEquals(2, pager.getCurrentItem());
        // The click moves both the pager and the static HomeActivity.currentPage.
        assertEquals(2, HomeActivity.currentPage);

        controller.newIntent(new Intent().putExtra(PAGE, 1));
        assertEquals(1, pager.getCurrentItem());
        controller.newIntent(new Intent().putExtra(PAGE, -1));
        assertEquals(1, pager.getCurrentItem());

        // A downloadGameId extra switches the pager to downloadTabIndex and also starts
        // GameDetailActivity with the id under game_detail_id.
        controller.newIntent(new Intent().putExtra("downloadGameId", "1001"));
        assertEquals(HomeActivity.downloadTabIndex, pager.getCurrentItem());
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1001", game.getStringExtra("game_detail_id"));
    }

    @Test
    public void backTwiceLeavesAndFinishBroadcastsClose() {
        HomeActivity home = open("").get();
        // The first back press only shows the back_home_show toast and starts nothing. The second
        // starts an intent with CATEGORY_HOME.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.back_home_show), toastText());
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // The backgroup finish action does not finish the screen while it is in front; the plain
        // home action does.
        home.sendBroadcast(new Intent("com.oblalio.group.dd.home.finish.backgroup.HomeActivity"));
        settle(100);
        assertFalse("in front, the background finish is ignored", home.isFinishing());
        home.sendBroadcast(new Intent("com.oblalio.group.dd.home.HomeActivity"));
        settle(100);
        assertTrue(home.isFinishing());
    }

    /** Collects the FlagHolder events the home screen posts. */
    public static final class FlagLog {
        /**
         * Synchronized so events delivered on any thread can be added while the test reads the
         * list.
         */
        final List<Boolean> flags = Collections.synchronizedList(new ArrayList<Boolean>());

        /**
         * EventBus 2 finds subscribers by the onEvent method name, so this must stay public and
         * named onEvent.
         */
        public void onEvent(FlagHolder flag) {
            flags.add(flag.value);
        }
    }

    @Test
    public void booleanEventsAndSocketStateArePostedAsFlags() {
        HomeActivity home = open("").get();
        FlagLog log = new FlagLog();
        EventBus.getDefault().register(log);
        try {
            BooleanEvent event = new BooleanEvent();
            // A freshly built BooleanEvent is expected to lead to a false flag.
            EventBus.getDefault().post(event);
            assertTrue(log.flags.contains(false));
            // Cleared so the next check sees only the flag from the socket-connected broadcast.
            log.flags.clear();
            home.sendBroadcast(new Intent("com.oblalio.group.dd.weme_receiver_action_socket_connected"));
            settle(100);
            assertTrue(log.flags.contains(false));
        } finally {
            // Unregistered in finally so the log stops receiving events from the default bus after
            // this test.
            EventBus.getDefault().unregister(log);
        }
    }

    @Test
    public void lowStorageToastOnlyWhenSpaceIsShort() {
        String storage = Environment.getExternalStorageDirectory().getPath();
        // The arguments are path, block count, free blocks and available blocks. 90,000 of 100,000
        // available is plenty; the 10 set later is short.
        ShadowStatFs.registerStats(storage, 100_000, 90_000, 90_000);
        open("");
        // Five seconds of idle main-looper time give any delayed toast a chance to appear before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Passes with no toast at all or with a toast of some other text.
        assertTrue(ShadowToast.getLatestToast() == null
                || !RuntimeEnvironment.getApplication().getString(R.string.sd_card_no_space_tips).equals(toastText()));

        ShadowStatFs.registerStats(storage, 100_000, 10, 10);
        open("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sd_card_no_space_tips), toastText());
    }

    @Test
    public void updateCheckOpensUpdateScreenOrStartsWifiDownload() {
        Application app = RuntimeEnvironment.getApplication();
        // A getRunningTasks query now reports HomeActivity as the top task's activity.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(top));
        // updateChecked is static and outlives each screen, so it is reset before every open that
        // should run the check.
        HomeActivity.updateChecked = false;
        HomeActivity home = open("").get();
        waitUntil("update screen", () -> started(home, next -> CappUpdate.class.getName().equals(next.getComponent().getClassName())));
        // The static CappUpdate.versionInfo carries the version name 1.1.0.
        assertEquals("1.1.0", CappUpdate.versionInfo.getVersionName());

        GameTesting.network(ConnectivityManager.TYPE_WIFI);
        PrefUtil.putString(app, "tobeupdatedlater", "ok");
        HomeActivity.updateChecked = false;
        HomeActivity onWifi = open("").get();
        Intent service = null;
        // Drains every recorded service start and keeps the last WifiUpdateService intent, which
        // need not be first in the queue.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (WifiUpdateService.class.getName().equals(started.getComponent().getClassName())) {
                service = started;
            }
        }
        assertTrue(service != null);
        // The recorded start only runs when the service is built and started by hand.
        Robolectric.buildService(WifiUpdateService.class, service).create().startCommand(0, 1);
        // The finished download shows up as a started activity with KEY_ALREADY_DOWNLOAD true, and
        // updateChecked is false again afterwards.
        waitUntil("downloaded update", () -> started(onWifi,
                next -> next.getBooleanExtra("com.oblalio.group.UpdateService.KEY_ALREADY_DOWNLOAD", false)));
        assertFalse(HomeActivity.updateChecked);
    }
}
