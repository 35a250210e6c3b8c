/*
 * Caches the views of one tag row of MainMsgTagsView; the two-argument constructor only forwards
 * to the private one.
 */
package com.oblalio.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class TagViewHolder {
	RelativeLayout tagLayout;
	TextView titleText;
	TextView timeText;
	TextView countText;
	View divider;
	final MainMsgTagsView tagsView;

	private TagViewHolder(MainMsgTagsView view) {
		tagsView = view;
	}

	TagViewHolder(MainMsgTagsView view, byte flag) {
		this(view);
	}
}
