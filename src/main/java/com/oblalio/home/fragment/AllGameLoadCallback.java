/*
 * Handles the reply to one game-list request for AllGameFragment, writing straight into its
 * fields. The refresh flag replaces the three filter rows and rebinds them, resetList empties the
 * game list before the new page is added, and every success advances pageIndex by one. Paging
 * state, the empty view and the background color follow from the page size and the resulting list.
 * Failures turn the reply's score into a status code and show its label as a toast.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.game.api.GameJsonParser;
import com.oblalio.game.more.data.ItemLists;
import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

import java.util.List;

final class AllGameLoadCallback implements ResultCallback {
    final AllGameFragment owner;
    private final boolean refresh;
    private final boolean resetList;

    /**
     * Built by requestData as (fragment, hasRefreshHeader, isFilter).
     */
    AllGameLoadCallback(AllGameFragment owner, boolean refresh, boolean resetList) {
        this.owner = owner;
        this.refresh = refresh;
        this.resetList = resetList;
    }

    @Override
    public void onSuccess(Object data) {
        ItemLists itemLists = (ItemLists)data;
        List platforms = itemLists.getPlatforms();
        // Full refresh: the filter lists are refilled in place, and setupRecyclerViews notifies
        // their adapters and rebuilds the label.
        if(this.refresh) {
            this.owner.firstItems.clear();
            this.owner.secondItems.clear();
            this.owner.thirdItems.clear();
            if(itemLists != null && itemLists.getEntries() != null) {
                this.owner.firstItems.addAll(itemLists.getEntries());
            }

            if(itemLists != null && itemLists.getLabels() != null) {
                this.owner.secondItems.addAll(itemLists.getLabels());
            }

            if(itemLists != null && itemLists.getTags() != null) {
                this.owner.thirdItems.addAll(itemLists.getTags());
            }

            this.owner.setupRecyclerViews();
        }

        GameJsonParser.saveGames(this.owner.activity, platforms);
        // Cleared only once the reply has arrived, so the old rows stay visible while a filter
        // reload runs.
        if(this.resetList) {
            this.owner.gameList.clear();
        }

        this.owner.listView.resetLoadingState();
        this.owner.refreshLayout.setRefreshing(false);
        if(platforms != null && platforms.size() > 0) {
            this.owner.statusView.setVisibility(View.GONE);
            this.owner.listView.setVisibility(View.VISIBLE);
            // With pageSize 24, a page of 10 is the last one (state 2, hasMore false); a full page
            // of 24 may have more (state 3, hasMore true).
            if(platforms.size() < this.owner.pageSize) {
                this.owner.hasMore = false;
                this.owner.listView.setLoadMoreState(2);
            } else {
                this.owner.hasMore = true;
                this.owner.listView.setLoadMoreState(3);
            }

            this.owner.gameList.addAll(platforms);
        } else {
            this.owner.hasMore = false;
            // An empty first page asks for the empty status, which updateStatusView shows only if
            // the filter rows are empty too; an empty later page just ends paging.
            if(this.owner.pageIndex == 1) {
                this.owner.updateStatusView(1);
            } else {
                this.owner.listView.setLoadMoreState(2);
            }
        }

        // An empty list turns on the header's empty view on a white background; once games arrive
        // the view is hidden and the grey background restored.
        if(this.owner.gameList == null || this.owner.gameList.size() <= 0) {
            this.owner.totalLinear.setBackgroundResource(R.color.white);
            this.owner.listView.setLoadMoreState(3);
            this.owner.emptyView.setVisibility(View.VISIBLE);
        } else if(this.owner.emptyView != null && this.owner.emptyView.getVisibility() == View.VISIBLE) {
            this.owner.emptyView.setVisibility(View.GONE);
            this.owner.totalLinear.setBackgroundResource(R.color.color_f1f1f1);
        }

        this.owner.adapter.notifyDataSetChanged();
        AllGameFragment fragment = this.owner;
        // Advanced even when the page was empty.
        ++fragment.pageIndex;
    }

    @Override
    public void onFailure(Object data) {
        ScoredLabel scoredLabel = (ScoredLabel)data;
        if(scoredLabel != null) {
            // The failure's score is used as a status code for updateStatusView.
            Integer status = Integer.valueOf((int)scoredLabel.score);
            this.owner.updateStatusView(status.intValue());
            // Code 6 on the first page drops the current rows, hides the list and shows the empty
            // status.
            if(this.owner.pageIndex == 1 && status.intValue() == 6) {
                this.owner.gameList.clear();
                this.owner.listView.setVisibility(View.GONE);
                this.owner.updateStatusView(1);
            }

            // A list in load-more state 1 is set back to state 3 with hasMore true, so the page
            // can be requested again.
            if(this.owner.listView.getLoadMoreState() == 1) {
                this.owner.hasMore = true;
                this.owner.listView.setLoadMoreState(3);
            }

            ToastDialogs.showToast(this.owner.activity, scoredLabel.label);
        }

        // Runs even when data is null, so the refresh spinner always stops.
        this.owner.refreshLayout.setRefreshing(false);
    }
}
