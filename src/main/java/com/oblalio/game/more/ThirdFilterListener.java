/*
 * Applies a tap in the third filter row. It stores the chosen position and id on the activity,
 * refreshes the filter label, then sets the status and reloads.
 */
package com.oblalio.game.more;

import android.view.View;

import com.oblalio.game.data.model.GameCategoryItem;
import com.oblalio.game.more.adapter.FilterAdapter;

/**
 * A chip of the third filter row was picked: the list reloads with it.
 */
final class ThirdFilterListener implements FilterAdapter.OnItemClickListener {

    final AllGameActivity activity;

    ThirdFilterListener(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The position indexes activity.thirdList, so that list must match the adapter's entries
        // in order.
        GameCategoryItem item = (GameCategoryItem) activity.thirdList.get(position);
        activity.thirdSelected = position;
        activity.thirdFilterId = item.getId();
        activity.updateFilterLabel();
        activity.showStatus(1);
        activity.loadByMode(2);
    }
}
