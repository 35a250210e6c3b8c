/*
 * Applies the result of a game list request to AllGameActivity. On success it can replace the
 * three filter lists, saves the returned games, appends them to the list (after clearing it on a
 * refresh), sets the paging flags from the page size and toggles the empty view. On failure the
 * error code becomes a status code, paging is adjusted and the error label is shown as a toast.
 */
package com.oblalio.game.more;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.game.api.GameJsonParser;
import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

import java.util.List;

final class LoadCallback implements ResultCallback {

    /**
     * resetLists replaces the filter lists and rebuilds their rows; refresh clears gameList before
     * the new page is appended.
     */
    private final boolean resetLists;
    private final boolean refresh;
    final AllGameActivity activity;

    LoadCallback(AllGameActivity activity, boolean resetGames, boolean reload) {
        this.activity = activity;
        this.resetLists = resetGames;
        this.refresh = reload;
    }

    @Override
    public final void onSuccess(Object obj) {
        com.oblalio.game.more.data.ItemLists itemLists = (com.oblalio.game.more.data.ItemLists) obj;
        List gameInfos = itemLists.getPlatforms();
        if (resetLists) {
            activity.firstList.clear();
            activity.secondList.clear();
            activity.thirdList.clear();
            if (itemLists != null && itemLists.getEntries() != null) {
                activity.firstList.addAll(itemLists.getEntries());
            }
            if (itemLists != null && itemLists.getLabels() != null) {
                activity.secondList.addAll(itemLists.getLabels());
            }
            if (itemLists != null && itemLists.getTags() != null) {
                activity.thirdList.addAll(itemLists.getTags());
            }
            activity.setupRecyclers();
        }
        // The returned page is saved in every mode, before any clearing of gameList.
        GameJsonParser.saveGames(activity.mActivity, gameInfos);
        if (refresh) {
            activity.gameList.clear();
        }
        activity.listView.resetLoadingState();
        activity.refreshLayout.setRefreshing(false);
        if (gameInfos == null || gameInfos.size() <= 0) {
            activity.hasMore = false;
            activity.showStatus(4);
        } else {
            activity.statusView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            // a short page means there is nothing more to load
            if (gameInfos.size() < activity.pageSize) {
                activity.hasMore = false;
                activity.listView.setLoadMoreState(2);
            } else {
                activity.hasMore = true;
                activity.listView.setLoadMoreState(3);
            }
            activity.gameList.addAll(gameInfos);
        }
        // The header's empty view appears whenever gameList ends up empty, and is hidden again
        // only once games exist while it is showing.
        if (activity.gameList == null || activity.gameList.size() <= 0) {
            activity.totalLayout.setBackgroundResource(R.color.white);
            activity.listView.setLoadMoreState(3);
            activity.emptyView.setVisibility(View.VISIBLE);
        } else if (activity.emptyView != null && activity.emptyView.getVisibility() == View.VISIBLE) {
            activity.emptyView.setVisibility(View.GONE);
            activity.totalLayout.setBackgroundResource(R.color.color_f1f1f1);
        }
        activity.listAdapter.notifyDataSetChanged();
        // pageIndex advances after every success, including an empty page.
        activity.pageIndex = activity.pageIndex + 1;
    }

    @Override
    public final void onFailure(Object obj) {
        ScoredLabel pair = (ScoredLabel) obj;
        if (pair != null) {
            // The score is truncated to an int and used as the showStatus code.
            Integer score = Integer.valueOf((int) pair.score);
            activity.showStatus(score.intValue());
            // Code 5 ends paging; code 6 on the first page clears the list and shows the empty
            // status.
            if (score.intValue() == 5) {
                activity.hasMore = false;
                activity.listView.setLoadMoreState(2);
            } else if (activity.pageIndex == 1 && score.intValue() == 6) {
                activity.gameList.clear();
                activity.listView.setVisibility(View.GONE);
                activity.showStatus(4);
            }
            // A load-more that was in progress is reopened so it can be retried.
            if (activity.listView.getLoadMoreState() == 1) {
                activity.hasMore = true;
                activity.listView.setLoadMoreState(3);
            }
            ToastDialogs.showToast(activity.mActivity, pair.label);
        }
        // Refreshing stops even when no error pair arrives.
        activity.refreshLayout.setRefreshing(false);
    }
}
