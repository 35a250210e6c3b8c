/*
 * Handles picks in the second filter row: stores the id, name and index, rebuilds the filter
 * label, marks the pick in the row's adapter and reloads page one through mode 2, which keeps the
 * filter rows as they are.
 */
package com.oblalio.home.fragment;

import com.oblalio.game.more.adapter.OnFilterSelectedListener;

final class SubtypeFilterListener implements OnFilterSelectedListener {
    final AllGameFragment owner;

    SubtypeFilterListener(AllGameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String id, String name, int index) {
        this.owner.secondFilterId = id;
        this.owner.secondFilterName = name;
        this.owner.secondFilterIndex = index;
        this.owner.updateFilterLabel();
        if(this.owner.secondAdapter != null) {
            this.owner.secondAdapter.setSelected(this.owner.secondFilterIndex);
            this.owner.secondAdapter.notifyDataSetChanged();
        }

        this.owner.loadByMode(2);
    }
}
