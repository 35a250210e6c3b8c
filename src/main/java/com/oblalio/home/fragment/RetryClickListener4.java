package com.oblalio.home.fragment;

import android.view.View;

/**
 * Retry click handler; behaves exactly like ReloadClickListener3 by forcing a refresh of the
 * owner.
 */
final class RetryClickListener4 implements View.OnClickListener {
	final RefreshableTabFragment owner;
	
	RetryClickListener4(RefreshableTabFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View v) {
		RefreshableTabFragment.refresh(owner, true);
	}
}
