/*
 * Click handler that submits the entered amount through the activity's submitEditAmount, with no
 * checks of its own.
 */
package com.oblalio.reward;

import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener
{

    final RewardActivity activity;

    ConfirmClickListener(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final void onClick(View view)
    {
        activity.submitEditAmount();
    }
}
