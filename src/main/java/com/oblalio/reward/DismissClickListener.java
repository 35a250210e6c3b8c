/*
 * Clears autoDismiss so a later keyboard-hidden event skips handleBack, then asks the activity to
 * close the page.
 */
package com.oblalio.reward;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener
{

    final RewardActivity activity;

    DismissClickListener(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final void onClick(View view)
    {
        activity.autoDismiss = false;
        activity.closePage();
    }
}
