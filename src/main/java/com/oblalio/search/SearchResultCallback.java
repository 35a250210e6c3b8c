/*
 * Applies a search response to SearchActivity. A success for the current keyword either fills
 * resultList and resultAdapter or shows the no-result view, and a success for an old keyword is
 * dropped. A failure clears the results and shows the no-result view when the list is empty. It
 * then picks one toast: server error for code 2, timeout when online, or no-network when offline
 * and searchEnabled. After a no-network toast, searchEnabled stays off for toastDelay.
 */
package com.oblalio.search;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.search.bean.SearchDataHolder;
import com.oblalio.view.ToastDialogs;

import java.util.List;

final class SearchResultCallback implements ResultCallback {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        SearchDataHolder result = (SearchDataHolder) data;
        List gameList = result.getGames();
        // Ignore responses for a keyword that is no longer current
        if (result.getKeyword().equals(activity.keyword)) {
            activity.hideLoading();
            // A null or empty game list falls through to the no-result view for the current
            // keyword.
            if (gameList != null && gameList.size() > 0) {
                // If the keyword was cleared, the returned games are discarded, the results are
                // reset and the clear button is hidden.
                if (TextUtils.isEmpty(activity.keyword)) {
                    activity.hideLoading();
                    activity.resetResults();
                    activity.setClearButtonVisible(false);
                } else {
                    activity.showSearchResults();
                    // resultList is cleared and refilled in place, and the same list object is
                    // handed to the adapter.
                    activity.resultList.clear();
                    activity.resultList.addAll(gameList);
                    activity.resultAdapter.setData(activity.resultList);
                    activity.resultAdapter.notifyDataSetChanged();
                    SearchActivity.postDelayedTask(activity);
                }
                // Cleared on every non-empty response, including the empty-keyword case, before
                // scrollLoadEnabled is called.
                activity.exposedPositions.clear();
                activity.scrollLoadEnabled();
            } else {
                activity.showNoResult(activity.keyword);
            }
        }
    }

    @Override
    public final void onFailure(Object errorCode) {
        // Failures are not checked against the current keyword, so a late failure also clears
        // whatever results are showing.
        activity.hideLoading();
        activity.resetResults();
        if (activity.resultList != null && activity.resultList.size() == 0) {
            activity.showNoResult(activity.keyword);
        }
        // Exactly one branch can toast: code 2 comes first, then online means timeout, and only an
        // offline failure reaches the throttled no-network branch.
        if (((Integer) errorCode).intValue() == 2) {
            ToastDialogs.showToast(activity, activity.resources.getString(R.string.comm_error_server));
        } else if (CommonUtils.isNetworkConnected(activity)) {
            ToastDialogs.showToast(activity, activity.resources.getString(R.string.comm_error_time_out));
        } else if (activity.searchEnabled) {
            if (!CommonUtils.isNetworkConnected(activity)) {
                ToastDialogs.showToast(activity, activity.resources.getString(R.string.comm_error_no_network));
            }
            // While this flag is false, further offline failures show nothing until
            // ResetErrorFlagTask re-enables it. For example, with toastDelay at 3000 ms, two
            // failures one second apart give a single toast.
            activity.searchEnabled = false;
            activity.handler.postDelayed(new ResetErrorFlagTask(this), activity.toastDelay);
        }
    }
}
