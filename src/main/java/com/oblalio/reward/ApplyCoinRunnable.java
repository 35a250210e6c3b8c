/*
 * Leaves the amount editor: shows the select mode, stores the typed text as the amount of the
 * reward entry with id "0", rewrites the sure button as sure text plus coinCount plus coin text,
 * copies coinCount to the selected reward and refreshes the adapter.
 */
package com.oblalio.reward;

import com.oblalio.group.dd.R;
import com.oblalio.reward.model.RewardModule;

final class ApplyCoinRunnable implements Runnable
{

    final RewardActivity activity;

    ApplyCoinRunnable(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final void run()
    {
        activity.showSelectMode();
        int i = 0;
        while ( i < activity.rewardList.size())
        {
            // Only the first matching entry is updated because the return ends the loop; with no
            // match, only the mode change happens.
            if ("0".equals(((RewardModule)activity.rewardList.get(i)).getId()))
            {
                ((RewardModule)activity.rewardList.get(i)).setAmount(activity.customEdit.getText().toString());
                activity.sureBtn.setText((new StringBuilder(String.valueOf(activity.mActivity.getResources().getString(R.string.reward_sure_btn)))).append(activity.coinCount).append(activity.mActivity.getResources().getString(R.string.gudacoin_tv)).toString());
                activity.selectedReward.setCount(activity.coinCount);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            i++;
        }
    }
}
