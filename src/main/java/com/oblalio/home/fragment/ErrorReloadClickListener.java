/*
 * Click handler for the status view's network action; it asks BoutiqueListFragment for a fresh
 * refresh.
 */
package com.oblalio.home.fragment;

import android.view.View;

final class ErrorReloadClickListener implements View.OnClickListener {

    final BoutiqueListFragment owner;

    ErrorReloadClickListener(BoutiqueListFragment mainclazz) {
    	owner = mainclazz;
    }

	@Override
	public final void onClick(View v) {
		owner.requestData(true);
	}
}
