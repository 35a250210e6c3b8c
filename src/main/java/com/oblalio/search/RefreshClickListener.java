/*
 * Click listener that makes SearchActivity leave its search state by calling exitSearch.
 */
package com.oblalio.search;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final SearchActivity activity;

	RefreshClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.exitSearch() ;
	}
}
