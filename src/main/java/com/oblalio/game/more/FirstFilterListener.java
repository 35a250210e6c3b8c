/*
 * Applies a tap in the first filter row. It stores the chosen position, id and name on the
 * activity, refreshes the filter label, then sets the status and reloads the list.
 */
package com.oblalio.game.more;

import android.view.View;

import com.oblalio.game.data.model.GameCategoryItem;
import com.oblalio.game.more.adapter.FilterAdapter;

/**
 * A chip of the first filter row was picked: the list reloads with it.
 */
final class FirstFilterListener implements FilterAdapter.OnItemClickListener {

    final AllGameActivity activity;

    FirstFilterListener(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The position indexes activity.firstList, so that list must hold the row's
        // GameCategoryItem entries in the adapter's order.
        GameCategoryItem item = (GameCategoryItem) activity.firstList.get(position);
        activity.firstSelected = position;
        activity.firstFilterId = item.getId();
        activity.firstFilterName = item.getName();
        activity.updateFilterLabel();
        activity.showStatus(1);
        activity.loadByMode(2);
    }
}
