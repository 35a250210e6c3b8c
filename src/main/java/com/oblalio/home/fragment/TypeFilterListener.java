/*
 * Handles picks in the first filter row: stores the id, name and index, rebuilds the filter label,
 * marks the pick in the row's adapter and reloads page one through mode 2, which keeps the filter
 * rows as they are.
 */
package com.oblalio.home.fragment;

import com.oblalio.game.more.adapter.OnFilterSelectedListener;

final class TypeFilterListener implements OnFilterSelectedListener {
    final AllGameFragment owner;

    TypeFilterListener(AllGameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String id, String name, int index) {
        this.owner.firstFilterId = id;
        this.owner.firstFilterName = name;
        this.owner.firstFilterIndex = index;
        this.owner.updateFilterLabel();
        if(this.owner.firstAdapter != null) {
            this.owner.firstAdapter.setSelected(this.owner.firstFilterIndex);
            this.owner.firstAdapter.notifyDataSetChanged();
        }

        this.owner.loadByMode(2);
    }
}
