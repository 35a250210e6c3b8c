/*
 * Checks the wallet entry. PayLauncher refuses a signed-out user with a server-error toast and
 * opens nothing. For a signed-in user it opens WithdrawalsPayActivity with the server's balance.
 * The form's local checks are driven one submit at a time through toasts. A server refusal then
 * leaves the balance unchanged and the form open.
 */
package com.oblalio.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.pay.launcher.PayLauncher;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawalsPayActivityTest extends AppTestBase {

    /**
     * Text of the latest custom toast's toast_txt view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    /**
     * Sets the amount, submits, and expects the given message as the newest toast.
     */
    private static void submit(WithdrawalsPayActivity form, String money, int expectedToast) {
        form.moneyEdit.setText(money);
        form.submitButton.performClick();
        assertEquals(form.getString(expectedToast), toast());
    }

    @Test
    public void walletRefusesASignedOutUser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayLauncher.start(host);
        // PayLauncher answers asynchronously, so the test waits for any toast before reading it.
        waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(host.getString(R.string.comm_error_server), toast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void formFromTheServersBalanceRefusesBadInputAndKeepsTheBalanceWhenTheServerRefuses() throws Exception {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "100");
        // The backend balance for user 100. optInt gives 0 when there is none.
        int balance = Backend.get().data().getJSONObject("wallets").optInt("100");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayLauncher.start(host);
        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        waitUntil("the withdrawal form", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The -1 default makes a missing extra fail the comparison.
        assertEquals(balance, opened.getIntExtra("gudaMoney", -1));

        WithdrawalsPayActivity form = Robolectric.buildActivity(WithdrawalsPayActivity.class, opened).setup().get();
        // Fields are filled one at a time so that each submit trips the next check: empty amount,
        // then missing account with amount 1, then amount 0, then the balance plus one.
        submit(form, "", R.string.withdrawals_money_edit_empty);
        form.nameEdit.setText("Rin");
        submit(form, "1", R.string.withdrawals_appliy_edit_empty);
        form.applyEdit.setText("rin@example.com");
        submit(form, "0", R.string.withdrawals_money_edit_size);
        submit(form, String.valueOf(balance + 1), R.string.withdrawals_money_edit_greate);
        // No loading dialog appears while input is refused locally.
        assertNull(form.loadingDialog);

        // An amount equal to the balance passes the local checks and goes to the server, which
        // refuses it.
        form.moneyEdit.setText(String.valueOf(balance));
        form.submitButton.performClick();
        waitUntil("the server's answer", () -> form.getString(R.string.withdrawals_failed).equals(toast()));
        assertEquals(balance, form.balance);
        assertFalse(form.isFinishing());
    }
}
