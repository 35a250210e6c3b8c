package com.oblalio.search.fragment;

import android.view.View;

/**
 * "More" on the summary page opens the page of that kind of result.
 */
final class SectionMoreClickListener implements View.OnClickListener {
	final SearchRowAdapter owner;
	private final int page;

	SectionMoreClickListener(SearchRowAdapter owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		// Without a listener the tap does nothing. page is passed as is.
		if (owner.owner.tabChangeListener != null) {
			owner.owner.tabChangeListener.onPageRequested(page);
		}
	}
}
