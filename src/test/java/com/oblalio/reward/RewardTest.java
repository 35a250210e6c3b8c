/*
 * Drives the tip dialog and the tip activity against the in-process backend, and checks each
 * result against the backend's own wallet and reward records rather than only against the screen.
 * The helpers read those records while holding the backend data object's lock, tap amount rows in
 * a recycler view they first lay out, and type and confirm a custom amount. Each test sets the
 * signed-in user before any screen is built. It then waits until the shown balance equals the
 * backend's before choosing an amount.
 */
package com.oblalio.reward;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;
import com.oblalio.view.WemeTipsDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardTest extends AppTestBase {

    /**
     * Reads the coin balance straight from the backend's wallets object, and optInt gives 0 for a
     * user with no entry. The read holds the monitor of the same data object that tips() locks, so
     * it does not interleave with code that synchronizes on it.
     */
    private static int balance(String userId) throws Exception {
        synchronized (Backend.get().data()) {
            return Backend.get().data().getJSONObject("wallets").optInt(userId);
        }
    }

    /**
     * Counts reward records whose userid equals the given id, which shows whether a tip was
     * recorded at all. A missing rewards array counts as 0 through the null check in the loop
     * condition.
     */
    private static int tips(String userId) throws Exception {
        int count = 0;
        synchronized (Backend.get().data()) {
            JSONArray rewards = Backend.get().data().optJSONArray("rewards");
            for (int i = 0; rewards != null && i < rewards.length(); i++) {
                count += userId.equals(rewards.getJSONObject(i).optString("userid")) ? 1 : 0;
            }
        }
        return count;
    }

    /** Taps one offered amount (0: 1, 1: 5, 2: 10, 3: 50, 4: the typed amount). */
    private static void choose(View root, int index) {
        RecyclerView amounts = (RecyclerView) root.findViewById(R.id.recycler_view);
        // Until the list is measured and laid out it has no bound view holders,
        // findViewHolderForAdapterPosition returns null and the click below would throw. The 1000
        // by 200 pixel size exists only to get rows bound.
        amounts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        amounts.layout(0, 0, 1000, 200);
        amounts.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** Types an amount in the edit view and confirms it; it is applied once the keyboard has gone. */
    private static void type(View root, String coins) {
        ((EditText) root.findViewById(R.id.reward_edit_custom_edit)).setText(coins);
        root.findViewById(R.id.reward_edit_btn).performClick();
        // Advancing the main looper by 400 ms runs the delayed posts in that window, which is
        // where the typed amount takes effect.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tipDialogShowsTheBalanceAndATypedAmountIsOrderedAndCommitted() throws Exception {
        // Setting this preference before the dialog exists makes user 103 the payer whose wallet
        // is compared after the tip.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "103");
        Activity topic = Robolectric.buildActivity(Activity.class).setup().get();
        RewardDialog dialog = new RewardDialog(topic, "501", "n501-1", "normal", "");
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        int before = balance("103");
        // The balance label matching the backend value means the offer request has answered.
        waitUntil("the offer", () -> String.valueOf(before).equals(shown(root, R.id.reward_surplus_gold_tv)));

        // Index 4 is the typed-amount row, and picking it shows the edit area checked next.
        choose(root, 4);
        assertEquals(View.VISIBLE, root.findViewById(R.id.reward_edit_view_lieanr).getVisibility());
        type(root, "7");
        root.findViewById(R.id.reward_sure_btn).performClick();
        waitUntil("the tip", () -> root.findViewById(R.id.reward_success_view_lieanr).getVisibility() == View.VISIBLE);
        // A typed 7 debits exactly 7 coins, so a balance of 100 becomes 93.
        assertEquals(before - 7, balance("103"));
    }

    @Test
    public void anAmountOverTheShownBalanceOffersTopUpAndTheServerRefusesOneOverTheRealBalance() throws Exception {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "104");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)
                .putExtra("groupId", "501").putExtra("itemId", "n501-1");
        // Both screens are opened for the same user and item and load the same starting balance.
        // After the first one spends, the second still shows the old figure.
        RewardActivity first = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        RewardActivity second = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        int start = balance("104");
        waitUntil("both offers", () -> String.valueOf(start).equals(first.surplusGoldText.getText().toString())
                && String.valueOf(start).equals(second.surplusGoldText.getText().toString()));
        View firstRoot = first.getWindow().getDecorView();
        View secondRoot = second.getWindow().getDecorView();
        int tipsBefore = tips("104");

        // Row 3 is 50 coins. The test relies on user 104 holding fewer than 50, so confirming
        // opens the top-up tips dialog instead of placing an order.
        choose(firstRoot, 3);
        first.sureBtn.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WemeTipsDialog);
        // Waiting 300 ms gives any order that was sent anyway time to reach the backend before the
        // reward count is compared.
        settle(300);
        assertEquals(tipsBefore, tips("104"));

        // Row 2 is 10 coins, which is within the balance, so this order succeeds and debits 10.
        choose(firstRoot, 2);
        first.sureBtn.performClick();
        waitUntil("the first tip", () -> first.successView.getVisibility() == View.VISIBLE);
        assertEquals(start - 10, balance("104"));

        choose(secondRoot, 4);
        // The second screen still shows start, so start minus 5 passes its local check while the
        // real balance is start minus 10. For example, start 40 gives a typed 35 against a real
        // 30, and the server refuses.
        type(secondRoot, String.valueOf(start - 5));
        second.sureBtn.performClick();
        waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null
                && first.getString(R.string.reward_commit_no_coin).equals(toastText()));
        // The refusal changes neither the wallet nor the reward count: only the first 10-coin tip
        // is recorded, and the second screen never shows success.
        assertEquals(start - 10, balance("104"));
        assertEquals(tipsBefore + 1, tips("104"));
        assertTrue(second.successView.getVisibility() != View.VISIBLE);
    }
}
