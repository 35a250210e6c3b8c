/*
 * Answers the no-coin prompt: confirming starts the recharge flow with PayLauncher and finishes
 * the activity, while cancelling does nothing and leaves the page open.
 */
package com.oblalio.reward;

import com.oblalio.pay.launcher.PayLauncher;
import com.oblalio.view.ReplyActionCallback;

final class PayResultListener implements ReplyActionCallback
{
 
    final RewardActivity activity;
 
    PayResultListener(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }
 
    public final void onConfirm()
    {
        PayLauncher.startRecharge(activity);
        activity.finish();
    }
 
    public final void onCancel()
    {
    }
}
