/*
 * Drives the app's pull-to-refresh layout and load-more lists with synthetic touch and faked
 * connectivity. drag sends one finger gesture and then runs the main looper for a second. network
 * rewrites Robolectric's ConnectivityManager shadow. rows counts only the adapter's own items,
 * without headers or footer. The tests cover paging and reload on the home video tab, a pull that
 * picks up a topic added to the backend on the channel screen, a pull while offline, and the
 * offline strip in a list header, which changes only after a connectivity broadcast.
 */
package com.oblalio.view;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.game.more.AllGameActivity;
import com.oblalio.group.GroupActivity;
import com.oblalio.group.GroupActivityTest;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivityTest;
import com.oblalio.notify.ShopNotifyActivity;
import com.oblalio.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pull-to-refresh layout and the load-more list on the app's list screens, driven by touch. */
public class ListRefreshTest extends AppTestBase {

    /** A finger drag over a view from one height to another, at 60 frames a second. */
    static void drag(View view, float fromY, float toY) {
        // All events share the down time t. Twenty MOVE events follow at 16 ms steps and move the
        // finger in equal parts; for example, dragging from 380 to 20 puts step 10 at y = 380 -
        // 360 * 10 / 20 = 200. x stays at 100 throughout.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 20, 0));
        }
        // The finger lifts at t + 336 ms, one frame after the last move, at the target height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * 21, MotionEvent.ACTION_UP, 100, toY, 0));
        // Runs a second of main-looper time so the release animation and any posted refresh work
        // happen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    static void network(boolean connected) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Clearing first means network(false) leaves no network at all, and the active network is
        // set to null.
        shadowOf(connectivity).clearAllNetworks();
        NetworkInfo wifi = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        // Only the connected case registers the Wi-Fi NetworkInfo, so that
        // getNetworkInfo(TYPE_WIFI) also sees it.
        if (connected) {
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        }
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** The rows of a list's own adapter, without its headers and footer. */
    static int rows(ListView list) {
        // A ListView wraps its adapter in a HeaderViewListAdapter once a header or footer is
        // added; this cast relies on the list having one. A list with no adapter yet counts as 0
        // rows.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void homeVideoTabLoadsTheNextPageAtTheEndAndAPullReloadsPageOne() {
        View tab = ((Fragment) HomeActivityTest.tab(HomeActivityTest.open("4201").get(), 0)).getView();
        SwipeRefreshLayout layout = tab.findViewById(R.id.refresh_container);
        NewMyListView list = tab.findViewById(R.id.id_game_group_list);
        waitUntil("first page", () -> rows(list) > 0);
        int firstPage = rows(list);
        // The pull header has zero height while the list is idle and online.
        assertEquals(0, list.getHeadView().getHeight());

        // Upward drags scroll toward the end of the list. One drag may not reach the last row, so
        // it retries up to 40 times until the row count changes.
        for (int i = 0; i < 40 && rows(list) == firstPage; i++) {
            drag(layout, 380, 20);
        }
        waitUntil("page 2", () -> rows(list) > firstPage);

        // Returns the list to its top and lets the scroll settle, so the downward drag below is a
        // pull on the refresh layout rather than a list scroll.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, 100, 700);
        // After the pull the count equals the first page again, which means the reload replaced
        // the two pages instead of adding to them.
        waitUntil("page 1 again", () -> rows(list) == firstPage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(layout.isRefreshing());
        // A second after the reload the spinner must be stopped and its circle hidden.
        assertEquals(View.GONE, layout.circleView.getVisibility());
    }

    @Test
    public void channelScreenPullReloadsTheListOfTheShownTab() throws Exception {
        GroupActivity channel = GroupActivityTest.open("100", "501");
        ListView all = channel.findViewById(R.id.group_tab_all);
        int shown = rows(all);
        assertTrue(shown > 0);
        // Backend answers every dispatch call while holding this same data lock, so adding the
        // topic cannot interleave with a request already being answered. nanoTime keeps the uuid
        // unique across runs in one JVM.
        synchronized (Backend.get().data()) {
            Backend.get().data().getJSONArray("topics").put(new JSONObject().put("uuid", "t501-" + System.nanoTime())
                    .put("channel_id", "501").put("sender_id", "101").put("time", System.currentTimeMillis()).put("type", 1)
                    .put("sub_type", 3001).put("emotion_id", "Pulled in").put("main_uuid", "0"));
        }
        drag(channel.refreshLayout, 100, 450);
        // Exactly one more row: the pull reloads the shown tab and finds the new topic.
        waitUntil("the new topic", () -> rows(all) == shown + 1);
    }

    @Test
    public void pullWithoutNetworkStopsTheSpinnerAndToastsWhereTheScreenAsks() {
        ShopNotifyActivity shop = Robolectric.buildActivity(ShopNotifyActivity.class).setup().get();
        // Lets the screen's first load finish while the network is still connected.
        settle(300);
        network(false);
        SwipeRefreshLayout layout = shop.findViewById(R.id.refresh_container);
        drag(layout, 100, 700);
        assertFalse(layout.isRefreshing());
        assertEquals(View.GONE, layout.circleView.getVisibility());
        // The screen's toast uses the shared toast layout, so the text is read from its toast_txt
        // view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt);
        assertEquals(shop.getString(R.string.comm_error_no_network), toast.getText().toString());
    }

    @Test
    public void listHeaderShowsOnlyTheNoNetworkStripWhileOffline() {
        AllGameActivity games = Robolectric.buildActivity(AllGameActivity.class).setup().get();
        NewMyListView list = games.findViewById(R.id.id_lv_game_download_list);
        View head = list.getHeadView();
        settle(300);
        assertEquals(0, head.getHeight());

        network(false);
        // Changing the shadow alone sends no broadcast, so CONNECTIVITY_ACTION is sent by hand for
        // the screen's receiver to see the change.
        games.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(200);
        assertEquals(View.VISIBLE, head.findViewById(R.id.head_nonetwork_linear).getVisibility());
        // While offline the header shows the no-network strip and takes up space.
        assertTrue(head.getHeight() > 0);

        network(true);
        games.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(200);
        assertEquals(View.GONE, head.findViewById(R.id.head_nonetwork_linear).getVisibility());
        // Back online, the strip is hidden and the header collapses to zero height again.
        assertEquals(0, head.getHeight());
    }
}
