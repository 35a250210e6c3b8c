package com.oblalio.home.fragment;

import android.view.View;

/**
 * Click handler that forces a refresh of the owning tab fragment; the true argument is passed
 * straight to RefreshableTabFragment.refresh.
 */
final class ReloadClickListener3 implements View.OnClickListener {
	final RefreshableTabFragment owner;
	
	ReloadClickListener3(RefreshableTabFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View v) {
		RefreshableTabFragment.refresh(owner, true);
	}
}
