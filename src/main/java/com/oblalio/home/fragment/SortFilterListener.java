/*
 * Handles picks in the third filter row: stores the id and index, rebuilds the label, marks the
 * pick in the row's adapter and reloads page one through mode 2. The name is not stored, as
 * updateFilterLabel reads it from thirdItems by index.
 */
package com.oblalio.home.fragment;

import com.oblalio.game.more.adapter.OnFilterSelectedListener;

final class SortFilterListener implements OnFilterSelectedListener {
    final AllGameFragment owner;

    SortFilterListener(AllGameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String id, String name, int index) {
        this.owner.thirdFilterId = id;
        this.owner.thirdFilterIndex = index;
        this.owner.updateFilterLabel();
        if(this.owner.thirdAdapter != null) {
            this.owner.thirdAdapter.setSelected(this.owner.thirdFilterIndex);
            this.owner.thirdAdapter.notifyDataSetChanged();
        }

        this.owner.loadByMode(2);
    }
}
