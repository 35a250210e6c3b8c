package com.oblalio.view;

import android.database.DataSetObserver;

/**
 * Re-measures a FullHeightGridView when its items change, so that it grows with them.
 */
final class GridDataObserver extends DataSetObserver {
	final FullHeightGridView gridView;

	GridDataObserver(FullHeightGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void onChanged() {
		// requestLayout forces a new measure pass, so the grid's height follows its item count.
		gridView.requestLayout();
	}
}
