/*
 * Handles the reply to one page request of GameListFragment's game list by writing straight into
 * the fragment's shared state: the games list, the page counter, the hasMore and hasData flags,
 * the refresh spinner and the status view. Success on page 1 replaces the list and later pages
 * append to it. page advances only after a non-null result, so a failure or a null result leaves
 * it unchanged.
 */
package com.oblalio.home.fragment;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.group.dd.R;
import com.oblalio.game.data.model.GameList;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

final class GameListPageCallback implements ResultCallback {
    final GameListFragment owner;

    GameListPageCallback(GameListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        owner.needRefresh = false;
        GameListFragment.clearLoading(owner);
        GameList data = (GameList) result;
        owner.refreshLayout.setRefreshing(false);
        if (data != null) {
            GameListFragment.markHasData(owner);
            // Page 1 is a fresh load, so the old games are dropped first. The status view shows 4
            // when games came back and 1 when none did.
            if (owner.page == 1) {
                owner.games.clear();
                if (data.getGames() != null && data.getGames().size() > 0) {
                    GameListFragment.showStatus(owner, 4);
                } else {
                    GameListFragment.showStatus(owner, 1);
                }
            }
            if (data.getGames() != null) {
                owner.games.addAll(data.getGames());
            }
            owner.hasMore = data.hasMore();
            owner.listView.setLoadMoreState(owner.hasMore ? 1 : 2);
            owner.adapter.setGames(owner.games);
            owner.adapter.notifyDataSetChanged();
            // Because page advances only here, the next request asks for the page after the one
            // just shown: after page 1 succeeds, page becomes 2.
            owner.page++;
        } else {
            // A null result ends paging but leaves the list, the page counter and hasData as they
            // were.
            owner.hasMore = false;
            owner.listView.setLoadMoreState(2);
            AppLog2.info("NewMyListView.VISIBLE_NO_MORE 3");
        }
    }

    @Override
    public final void onFailure(Object result) {
        GameListFragment.clearLoading(owner);
        owner.refreshLayout.setRefreshing(false);
        boolean isNetworkConnect = CommonUtils.isNetworkConnected(owner.activity.getApplicationContext());
        // On page 1, a list filled earlier stays visible (status 4). Otherwise connectivity picks
        // status 2 when connected and 3 when not. Later pages keep their list and only show a
        // toast.
        if (owner.page == 1) {
            if (owner.hasData) {
                GameListFragment.showStatus(owner, 4);
            } else if (isNetworkConnect) {
                GameListFragment.showStatus(owner, 2);
            } else {
                GameListFragment.showStatus(owner, 3);
            }
        } else if (isNetworkConnect) {
            ToastDialogs.showToast(owner.activity.getApplicationContext(), owner.getString(R.string.comm_error_time_out));
        } else {
            ToastDialogs.showToast(owner.activity.getApplicationContext(), owner.getString(R.string.comm_error_no_network));
        }
    }
}
