/*
 * Pull-to-refresh handler for BoutiqueListFragment: unless a refresh is running, it shows the
 * spinner and requests page 1 again.
 */
package com.oblalio.home.fragment;

final class BoutiqueRefreshListener implements com.oblalio.view.RefreshListener {

    final BoutiqueListFragment owner;

    @Override
    public final void onRefresh() {
		if(!owner.isRefreshing){
			owner.refreshLayout.setRefreshing(true);
			owner.requestData(true);
		}
    }

    BoutiqueRefreshListener(BoutiqueListFragment _owner) {
        owner = _owner;
    }
}
