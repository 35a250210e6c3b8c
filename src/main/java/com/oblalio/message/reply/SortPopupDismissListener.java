/*
 * When the sort popup closes, puts the down-arrow drawable back at the right of the sort mode
 * label and clears the other three sides.
 */
package com.oblalio.message.reply;

import android.widget.PopupWindow;

import com.oblalio.group.dd.R;

final class SortPopupDismissListener implements PopupWindow.OnDismissListener {
    final ReplyActivity activity;

    SortPopupDismissListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.sortModeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.topic_manager_down, 0);
    }
}
