package com.oblalio.home.activity;

import android.view.View;

import com.oblalio.search.util.SearchLauncher;

/**
 * The search icon of the title bar opens the search screen.
 */
final class SortSearchClickListener implements View.OnClickListener {

	final SortFragmentActivity activity;

	SortSearchClickListener(SortFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SearchLauncher.launch(activity);
	}
}
