/*
 * Drives the gift list and gift detail screens against the backend's JSON data. Each test seeds
 * gifts into the backend's "gifts" array, opens an activity with Robolectric and waits until
 * loading is done. It then checks the rows, paging, claiming, copying the code and the toasts. The
 * signed-in id 1001 is the key under which a claim's code is expected in the gift's "claims"
 * object. Every write to the backend data holds a lock on that data object, as the helper does.
 */
package com.oblalio.message.gift;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.MessageTests;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftActivitiesTest extends AppTestBase {

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // The claim assertions read the code stored under this id in the gift's claims object, so
        // the id must stay 1001.
        PrefUtil.putString(app, "login_user_id", "1001");
    }

    /**
     * Appends one gift to the backend's gifts array and returns that same JSONObject. The tests
     * later read the "claims" the backend adds to this very object, which is how they learn the
     * code to expect.
     */
    private static JSONObject gift(String uuid, String channelId, int total) throws Exception {
        JSONObject gift = new JSONObject().put("uuid", uuid).put("channel_id", channelId).put("channel_name", "Club")
                .put("title", "Gold pack " + uuid).put("content", "100 gold").put("usage", "Open the shop")
                .put("total", total).put("time", 1L).put("game_id", "1001");
        // Every write to the backend data is made while holding the data object's monitor.
        synchronized (Backend.get().data()) {
            Backend.get().data().getJSONArray("gifts").put(gift);
        }
        return gift;
    }

    private static GiftListActivity openList(String channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftListActivity.class).putExtra("channel_id", channelId);
        GiftListActivity activity = Robolectric.buildActivity(GiftListActivity.class, intent).setup().get();
        // Setting up the activity starts the first page load, and isLoading turning false means
        // that load is done.
        waitUntil("the gifts", () -> !activity.isLoading);
        return activity;
    }

    @Test
    public void giftListShowsTheChannelsGiftsAndAClaimReplacesTheRow() throws Exception {
        JSONObject seeded = gift("gl-1", "610", 5);
        GiftListActivity activity = openList("610");
        assertEquals(1, activity.adapter.getCount());
        View row = activity.adapter.getView(0, null, activity.listView);
        row.findViewById(R.id.gift_item_claim_btn).performClick();
        waitUntil("the claim", () -> ((ReplyMessage) activity.gifts.get(0)).isReceived());
        assertEquals(seeded.getJSONObject("claims").getString("1001"), ((ReplyMessage) activity.gifts.get(0)).getCardCode());
    }

    @Test
    public void giftListPagesOnlyWhileAPageIsFull() throws Exception {
        // With 51 gifts the first page holds 50 and stays open for more. The second page holds the
        // one remaining gift, and because it is short it turns canLoadMore off.
        for (int i = 0; i < 51; i++) {
            gift("gp-" + i, "611", 1);
        }
        GiftListActivity activity = openList("611");
        assertEquals(50, activity.gifts.size());
        assertTrue(activity.canLoadMore);
        // Calls onLoadMore directly instead of performing a pull gesture.
        new GiftListPullListener(activity).onLoadMore();
        waitUntil("page two", () -> !activity.isLoading);
        assertEquals(51, activity.gifts.size());
        assertEquals(false, activity.canLoadMore);
    }

    @Test
    public void claimOfAGiftGoneMeanwhileShowsTheServersReason() throws Exception {
        JSONObject seeded = gift("gl-2", "612", 1);
        GiftListActivity activity = openList("612");
        // User 2002's claim is written after the list has loaded, so the row still offers the
        // gift. With a total of 1 the server then refuses the claim, and its reason, "none left",
        // is shown in the toast.
        synchronized (Backend.get().data()) {
            seeded.put("claims", new JSONObject().put("2002", "taken"));
        }
        activity.quitGift(0);
        waitUntil("the refusal", () -> "none left".equals(MessageTests.toast()));
    }

    @Test
    public void giftDetailClaimsAndCopiesTheCode() throws Exception {
        JSONObject seeded = gift("gd-1", "613", 3);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.starrunner";
        shadowOf(app.getPackageManager()).installPackage(game);
        Intent intent = new Intent(app, GiftDetailActivity.class).putExtra("gift_uuid", "gd-1")
                .putExtra("group_id", "613").putExtra("gameId", "1001").putExtra("isChannelFrom ", false);
        GiftDetailActivity activity = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        TextView button = (TextView) activity.findViewById(R.id.id_tv_detail_gift_btn);
        waitUntil("the gift", () -> activity.gift != null && button.getVisibility() == View.VISIBLE);
        assertEquals("Gold pack gd-1", ((TextView) activity.findViewById(R.id.id_tv_dedail_gift_title)).getText().toString());
        // The first click claims the gift. Once isReceived holds, a second click on the same
        // button copies the code to the clipboard.
        button.performClick();
        waitUntil("the claim", () -> activity.gift.isReceived());
        button.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(seeded.getJSONObject("claims").getString("1001"), clipboard.getText().toString());
    }

    @Test
    public void giftDetailOfAGiftThatIsGoneCloses() {
        // The backend holds no gift with this uuid, so the screen shows a toast and finishes
        // itself.
        Intent intent = new Intent(app, GiftDetailActivity.class).putExtra("gift_uuid", "no-such-gift");
        GiftDetailActivity activity = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        waitUntil("the page to close", activity::isFinishing);
        assertEquals("the gift is gone", MessageTests.toast());
    }
}
