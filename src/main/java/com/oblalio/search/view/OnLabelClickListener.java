package com.oblalio.search.view;

import android.view.View;

/**
 * A tap on a label of GameLabelView, with the label's position in the adapter.
 */
public interface OnLabelClickListener {

	/**
	 * position is the adapter index the tapped label was built for.
	 */
	void onLabelClick(View view, int position);
}
