/*
 * Sends the back key (4, KeyEvent.KEYCODE_BACK) to the activity's handleBack and consumes it; any
 * other key returns false so normal handling continues.
 */
package com.oblalio.reward;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements android.view.View.OnKeyListener
{

    final RewardActivity activity;

    BackKeyListener(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag;
        if (i == 4)
        {
            activity.handleBack();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
