/*
 * Watches SearchActivity's text box. Non-empty text shows the clear button, is capped at 30
 * characters and runs a search once resultAdapter exists. Empty text clears the keyword, hides
 * loading and resets the results. The loadMoreEnabled and hasHotWords flags throttle the
 * over-length toast, and TextWatchResetTask restores both after toastDelay.
 */
package com.oblalio.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

final class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            activity.setClearButtonVisible(true);
            // Input is capped at 30 characters
            if (editable.length() > 30) {
                // setText calls afterTextChanged again with 30 characters, which passes the cap
                // check, so the trim does not repeat. Pasting 35 characters leaves the first 30
                // with the cursor after them.
                activity.searchEdit.setText(activity.searchEdit.getText().toString().subSequence(0, 30));
                activity.searchEdit.setSelection(30);
                // The first over-length input toasts and clears loadMoreEnabled. The next clears
                // hasHotWords and schedules TextWatchResetTask, and later ones stay silent until
                // both flags are restored.
                if (activity.loadMoreEnabled) {
                    activity.loadMoreEnabled = false;
                    ToastDialogs.showToast(activity, activity.resources.getString(R.string.search_content_length_show));
                } else if (activity.hasHotWords) {
                    activity.hasHotWords = false;
                    activity.handler.postDelayed(new TextWatchResetTask(this), activity.toastDelay);
                }
            }
            // Before resultAdapter is set, typing only updates the clear button and applies the
            // cap; no search runs.
            if (activity.resultAdapter != null) {
                activity.search();
                return;
            }
            return;
        }
        // The keyword is emptied so that late responses for the old keyword fail
        // SearchResultCallback's keyword match.
        activity.keyword = "";
        activity.hideLoading();
        activity.resetResults();
        activity.setClearButtonVisible(false);
    }
}
