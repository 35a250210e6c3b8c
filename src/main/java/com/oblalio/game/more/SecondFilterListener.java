/*
 * Applies a tap in the second filter row. It stores the chosen position, id and name on the
 * activity, refreshes the filter label, then sets the status and reloads the list.
 */
package com.oblalio.game.more;

import android.view.View;

import com.oblalio.game.data.model.GameCategoryItem;
import com.oblalio.game.more.adapter.FilterAdapter;

/**
 * A chip of the second filter row was picked: the list reloads with it.
 */
final class SecondFilterListener implements FilterAdapter.OnItemClickListener {

    final AllGameActivity activity;

    SecondFilterListener(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The position indexes activity.secondList, so that list must hold the row's
        // GameCategoryItem entries in the adapter's order.
        GameCategoryItem item = (GameCategoryItem) activity.secondList.get(position);
        activity.secondSelected = position;
        activity.secondFilterId = item.getId();
        activity.secondFilterName = item.getName();
        activity.updateFilterLabel();
        activity.showStatus(1);
        activity.loadByMode(2);
    }
}
