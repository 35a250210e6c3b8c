/*
 * Retry click on the status view; it starts a refresh, which requestData ignores while another
 * request runs.
 */
package com.oblalio.home.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    final BoutiqueListFragment owner;

    ReloadClickListener(BoutiqueListFragment mainclazz) {
    	owner = mainclazz;
    }

	@Override
	public final void onClick(View v) {
		owner.requestData(true);
	}
}
