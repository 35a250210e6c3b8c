/*
 * Runnable that asks CommonUtils.showSoftInput2 to open the keyboard for the activity's customEdit
 * field when it runs.
 */
package com.oblalio.reward;

import com.oblalio.library.util.CommonUtils;

final class ShowEditKeyboardTask implements Runnable
{

    final RewardActivity activity;

    ShowEditKeyboardTask(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final void run()
    {
        CommonUtils.showSoftInput2(activity.mActivity, activity.customEdit);
    }
}
