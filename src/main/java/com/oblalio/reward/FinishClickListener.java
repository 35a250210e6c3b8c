/*
 * Click handler that only finishes the activity, clearing no flags first.
 */
package com.oblalio.reward;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener
{

    final RewardActivity activity;

    FinishClickListener(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
