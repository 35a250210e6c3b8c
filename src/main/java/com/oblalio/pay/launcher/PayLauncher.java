package com.oblalio.pay.launcher;

import android.app.Activity;
import android.content.Intent;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.pay.WithdrawalsPayActivity;
import com.oblalio.reward.model.RewardInfo;
import com.oblalio.reward.util.RewardRequest;
import com.oblalio.view.ToastDialogs;

/**
 * The coin wallet. Opening it reads the balance from the server, then shows the withdrawal form
 * for that balance. Buying coins goes through a payment service the app cannot reach here, so a
 * top-up only says so and adds nothing.
 */
public final class PayLauncher {
    private PayLauncher() {
    }

    public static void start(Activity activity) {
        // This is the same offer request the tipping dialog makes, so it also rewrites the offer
        // cache and the offer key.
        RewardRequest.requestRewardInfo(activity, "", new BalanceCallback(activity));
    }

    public static void startRecharge(Activity activity) {
        ToastDialogs.showToast(activity, activity.getString(R.string.pay_recharge_unavailable));
    }

    static final class BalanceCallback implements ResultCallback {
        final Activity activity;

        BalanceCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Object result) {
            int balance = 0;
            // A missing, non-numeric or wrongly typed balance opens the form with 0 instead of
            // failing.
            try {
                balance = Integer.parseInt(((RewardInfo) result).getSurplusGold());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(activity, WithdrawalsPayActivity.class);
            // The balance is passed as an int extra named "gudaMoney".
            intent.putExtra("gudaMoney", balance);
            activity.startActivity(intent);
        }

        @Override
        public void onFailure(Object result) {
            // On failure nothing opens, and the user stays on the current screen.
            ToastDialogs.showToast(activity, activity.getString(R.string.comm_error_server));
        }
    }
}
