/*
 * Caches the row views that VideoRecordAdapter.getView looks up once at inflation and stores as
 * the row's tag, so recycled rows skip findViewById. The adapter fills the fields directly after
 * construction.
 */
package com.oblalio.settings.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class VideoRecordViewHolder {

	final VideoRecordAdapter owner;

	VideoRecordViewHolder(VideoRecordAdapter owner) {
		this.owner = owner;
	}

	TextView titleText;

	TextView moreText;

	LinearLayout titleLayout;

	LinearLayout itemLayout;

	ImageView coverImage;

	TextView nameText;

	TextView statusText;

	LinearLayout bottomLayout;

	TextView bottomGameText;

	TextView bottomTimeText;

	TextView timeText;

	View titleTop;

}
