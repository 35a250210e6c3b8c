package com.oblalio.video.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a related video hands its index in the related list to the screen.
 */
final class RelatedVideoClickListener implements AdapterView.OnItemClickListener {
	final VideoInfoFragment owner;

	RelatedVideoClickListener(VideoInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count the header rows (the blank row and the info header). Subtracting
		// them gives the index in relatedVideos; the range check drops taps on header or footer
		// rows.
		int index = position - owner.listView.getHeaderViewsCount();
		if (index >= 0 && index < owner.relatedVideos.size() && owner.selectCallback != null) {
			owner.selectCallback.onItemSelected(index);
		}
	}
}
