/*
 * Fills SearchActivity's hot-game list from a successful request and shows the hot-game view when
 * the list is non-empty; failures are ignored.
 */
package com.oblalio.search;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;

import java.util.List;

final class ListDataCallback implements ResultCallback {
    final SearchActivity activity;

    ListDataCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        List labelList = (List) data;
        // The list is cleared before the new labels are added, so repeated loads replace entries
        // instead of duplicating them.
        activity.hotGames.clear();
        activity.hotGames.addAll(labelList);
        // With an empty result the views keep their current visibility, and only the adapter is
        // refreshed.
        if (activity.hotGames != null && !activity.hotGames.isEmpty()) {
            activity.gameHotView.setVisibility(View.VISIBLE);
            activity.showLinear.setVisibility(View.GONE);
        }
        activity.hotGameAdapter.refresh();
    }

    @Override
    public final void onFailure(Object errorCode) {
    }
}
