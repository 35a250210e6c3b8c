/*
 * Second stage of a commit: this callback gets an order id string and, when it is non-empty, sends
 * RewardRequest.commitReward with the selected coin, group id, item id and that id. A failure or
 * empty id calls the activity's onCommitFailed. The inner callback hides the loading view, then
 * shows success or, when RequestUtils.checkNetwork passes, hands the Integer error code to
 * showCommitError.
 */
package com.oblalio.reward;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.reward.util.RewardRequest;

final class RewardCommitCallback implements ResultCallback
{

    final RewardActivity activity;

    RewardCommitCallback(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final void onFailure(Object obj)
    {
        activity.onCommitFailed();
    }

    public final void onSuccess(Object obj)
    {
        String s = (String)obj;
        // TextUtils.isEmpty is true for null as well, so a missing order id also counts as a
        // failure.
        if (!TextUtils.isEmpty(s))
        {
            RewardRequest.commitReward(activity.mActivity, activity.selectedReward.getCoin(), activity.groupId, activity.itemId, s, new ResultCallback() {

                public final void onFailure(Object obj1)
                {
                    activity.hideLoading();
                    if (RequestUtils.checkNetwork(activity.mActivity))
                    {
                        int i = ((Integer)obj1).intValue();
                        activity.showCommitError(i);
                    }
                }

                public final void onSuccess(Object obj1)
                {
                    activity.hideLoading();
                    activity.showRewardSuccess();
                }
            });
            return;
        } else
        {
            activity.onCommitFailed();
            return;
        }
    }
}
