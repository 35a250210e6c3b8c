/*
 * On every text change, calls the activity's updateEditButton with whether the amount field now
 * holds any characters.
 */
package com.oblalio.reward;

import android.text.Editable;
import android.text.TextWatcher;

final class AmountTextWatcher implements TextWatcher
{

    final RewardActivity activity;

    AmountTextWatcher(RewardActivity rewardactivity)
    {
        activity = rewardactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // A length of zero, as after deleting the last character, passes false.
        if (charsequence.toString().length() <= 0)
            activity.updateEditButton(false);
        else
            activity.updateEditButton(true);
    }
}
