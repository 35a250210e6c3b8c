/*
 * Handles pull-to-refresh: unless a load is already running, it shows the refreshing indicator and
 * calls load(true).
 */
package com.oblalio.settings.listing;

final class RefreshHandler implements com.oblalio.view.RefreshListener {
    final SpecialFragment owner;

    RefreshHandler(SpecialFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        if (!this.owner.loading) {
            this.owner.refreshView.setRefreshing(true);
            this.owner.load(true);
        }
    }
}
