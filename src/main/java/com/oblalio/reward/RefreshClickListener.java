/*
 * Click handler that clears autoDismiss, so the keyboard-hidden handler will not repeat the step,
 * then runs handleBack.
 */
package com.oblalio.reward;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener
{

    final RewardActivity activity;

    RefreshClickListener(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final void onClick(View view)
    {

        activity.autoDismiss = false;
        activity.handleBack();
    }
}
