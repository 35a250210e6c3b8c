/*
 * Handles the keyboard's editor action on the RewardActivity amount field: on the send action (4,
 * EditorInfo.IME_ACTION_SEND) it submits through the activity's submitEditAmount.
 */
package com.oblalio.reward;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

final class AmountEditorActionListener implements android.widget.TextView.OnEditorActionListener
{

    final RewardActivity activity;

    AmountEditorActionListener(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if (i == 4)
        {
            // Returning true consumes a send on an empty field, so nothing is submitted.
            if (TextUtils.isEmpty(activity.customEdit.getText().toString()))
                return true;
            activity.submitEditAmount();
        }
        return false;
    }
}
