/*
 * Pay button handler: with a network available and a selected reward whose coin value is numeric,
 * it commits if RewardHelper.hasEnoughGold says the balance covers that value, and otherwise shows
 * the no-coin dialog.
 */
package com.oblalio.reward;

import android.view.View;
import android.widget.Toast;

import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.reward.util.RewardHelper;
import com.oblalio.view.ToastDialogs;

final class PayClickListener implements android.view.View.OnClickListener
{

    final RewardActivity activity;

    PayClickListener(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final void onClick(View view)
    {
        // When this check is false the click ends with no further action here.
        if (CommUtils.checkNetworkAvailable(activity.mActivity))
            if (activity.selectedReward != null && CommonUtils.isNumeric(activity.selectedReward.getCoin()))
            {
                if (RewardHelper.hasEnoughGold(activity.selectedReward.getCoin(), activity.surplusGold))
                    activity.commitReward();
                else
                    activity.showNoCoinDialog();
            } else
            {
                // A missing or non-numeric selection shows the reward_select_no_show toast
                // instead.
                ToastDialogs.showIconToast(activity.mActivity.getApplicationContext(), Toast.LENGTH_SHORT, activity.getResources().getString(R.string.reward_select_no_show));
                return;
            }
    }
}
