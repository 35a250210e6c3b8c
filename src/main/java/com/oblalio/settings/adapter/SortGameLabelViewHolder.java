/*
 * Row holder for SortGameLabelAdapter that keeps the title, more link, spacer views and label
 * grid, stored as the row view's tag.
 */
package com.oblalio.settings.adapter;

import android.view.View;
import android.widget.TextView;

import com.oblalio.search.view.GameLabelView;

final class SortGameLabelViewHolder {

	TextView titleText;
	
	TextView moreText;
	
	View blankView;
	
	GameLabelView labelView;
	
	View emptyView;
	
	final SortGameLabelAdapter adapter;
	
	View emptyView40;
	
	SortGameLabelViewHolder(SortGameLabelAdapter adapter) {
		this.adapter = adapter;
	}
}
