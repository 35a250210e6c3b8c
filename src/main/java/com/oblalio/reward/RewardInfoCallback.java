/*
 * Handles the reward info response for the activity: a non-null RewardInfo goes to showRewardInfo,
 * while a null result or a failure may show the comm_error_server toast.
 */
package com.oblalio.reward;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.reward.model.RewardInfo;
import com.oblalio.view.ToastDialogs;

final class RewardInfoCallback implements ResultCallback
{

    final RewardActivity activity;

    RewardInfoCallback(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final void onFailure(Object obj)
    {
        // On failure the toast appears only while CommonUtils.isNetworkConnected reports a
        // connection, so a failure while offline stays silent.
        if (CommonUtils.isNetworkConnected(activity.mActivity))
        {
            ToastDialogs.showToast(activity.mActivity, activity.getResources().getString(R.string.comm_error_server));
            return;
        } else
        {
            return;
        }
    }

    public final void onSuccess(Object obj)
    {
        RewardInfo rewardinfo = (RewardInfo)obj;
        if (rewardinfo != null)
        {
            activity.showRewardInfo(rewardinfo);
            return;
        } else
        {
            // A successful call that returns no data is treated like a server error.
            ToastDialogs.showToast(activity.mActivity, activity.getResources().getString(R.string.comm_error_server));
            return;
        }
    }
}
