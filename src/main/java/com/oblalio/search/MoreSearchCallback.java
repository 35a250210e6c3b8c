/*
 * Handles search responses for SearchMoreActivity. A success whose keyword matches the text in
 * keywordEdit hides the search-more layout, updates the result fragments and calls requestSearch.
 * A stale success is closed out and the search is started again. A failure picks toasts from the
 * error code and network state, resets the search state, and throttles the no-network toast
 * through canSearch and a delayed MoreErrorResetTask. Every path calls finishSearching.
 */
package com.oblalio.search;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.search.bean.SearchDataHolder;
import com.oblalio.view.ToastDialogs;

final class MoreSearchCallback implements ResultCallback {
    /**
     * Set to true in the constructor and final, so the first-load branches below run for every
     * response this instance receives.
     */
    private final boolean isFirstLoad;
    final SearchMoreActivity moreActivity;

    MoreSearchCallback(SearchMoreActivity activity) {
        this.moreActivity = activity;
        this.isFirstLoad = true;
    }

    @Override
    public final void onSuccess(Object data) {
        moreActivity.searchData = (SearchDataHolder) data;
        // This stale-response check compares the result's keyword with the current text of
        // keywordEdit, not with the keyword field.
        if (moreActivity.searchData.getKeyword().equals(moreActivity.keywordEdit.getText().toString())) {
            if (isFirstLoad) {
                if (moreActivity.searchData != null) {
                    SearchMoreActivity.hideSearchMoreLayout(moreActivity);
                    // With an empty keyword the stored data is dropped before
                    // updateResultFragments runs, so the fragments refresh with no search data.
                    if (TextUtils.isEmpty(moreActivity.keyword)) {
                        moreActivity.searchData = null;
                    }
                    moreActivity.updateResultFragments();
                } else {
                    SearchMoreActivity.handleSearchResult(moreActivity, moreActivity.keyword);
                }
                moreActivity.requestSearch();
            }
            moreActivity.hideLoading();
            SearchMoreActivity.finishSearching(moreActivity);
        } else {
            // The box text changed while this request was in flight, so the search is closed out
            // and started again for the new text.
            SearchMoreActivity.finishSearching(moreActivity);
            SearchMoreActivity.startSearch(moreActivity);
        }
    }

    @Override
    public final void onFailure(Object errorCode) {
        // Error code 2 adds a server-error toast, independent of the timeout and no-network toasts
        // below, so two toasts can appear.
        if (((Integer) errorCode).intValue() == 2) {
            ToastDialogs.showToast(moreActivity, moreActivity.resources.getString(R.string.comm_error_server));
        }
        if (isFirstLoad) {
            moreActivity.hideLoading();
            moreActivity.resetSearchState();
            if (moreActivity.searchData == null) {
                SearchMoreActivity.handleSearchResult(moreActivity, moreActivity.keyword);
            }
            // When the network is connected, the failure is reported as a timeout; the canSearch
            // throttle applies only when offline.
            if (CommonUtils.isNetworkConnected(moreActivity)) {
                ToastDialogs.showToast(moreActivity, moreActivity.resources.getString(R.string.comm_error_time_out));
            } else if (moreActivity.canSearch) {
                if (!CommonUtils.isNetworkConnected(moreActivity)) {
                    ToastDialogs.showToast(moreActivity, moreActivity.resources.getString(R.string.comm_error_no_network));
                }
                // canSearch stays false until MoreErrorResetTask runs after warningDelay, so
                // repeated offline failures in that window show no extra toast.
                moreActivity.canSearch = false;
                moreActivity.delayHandler.postDelayed(new MoreErrorResetTask(this), moreActivity.warningDelay);
            }
        }
        SearchMoreActivity.finishSearching(moreActivity);
    }
}
