/*
 * TaskCallback for a sort reload. Either outcome re-enables the sort control and hides the loading
 * view, and success also sets the sort label and the descending flag from sortMode.
 */
package com.oblalio.message.reply;

import android.view.View;

import com.oblalio.group.dd.R;

final class SortModeUpdater implements TaskCallback {
    final ReplyActivity activity;
    private final View loadingView;

    SortModeUpdater(ReplyActivity activity, View loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    @Override
    public void onSuccess() {
        updateSortLabel(true);
    }

    @Override
    public void onFailure() {
        updateSortLabel(false);
    }

    private void updateSortLabel(boolean success) {
        activity.sortView.setEnabled(true);
        loadingView.setVisibility(View.INVISIBLE);
        if (success) {
            // The label is first set from the current descending flag. The switch below overwrites
            // it when sortMode is 0, 1 or 2; any other value keeps this first label and leaves
            // descending unchanged.
            if (activity.stateHolder.descending) {
                activity.sortModeTextView.setText(R.string.desc_mode_str);
            } else {
                activity.sortModeTextView.setText(R.string.asc_mode_str);
            }
            switch (activity.sortMode) {
                case 0:
                    activity.sortModeTextView.setText(activity.getString(R.string.asc_mode_str));
                    activity.stateHolder.descending = false;
                    break;
                case 1:
                    activity.stateHolder.descending = true;
                    activity.sortModeTextView.setText(activity.getString(R.string.desc_mode_str));
                    break;
                // Mode 2 shows the author label but sets descending to false, just as mode 0 does.
                case 2:
                    activity.stateHolder.descending = false;
                    activity.sortModeTextView.setText(activity.getString(R.string.author_mode_str));
                    break;
            }
        }
    }
}
