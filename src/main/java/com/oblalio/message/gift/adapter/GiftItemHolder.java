/*
 * Caches the views of one gift row and is bound again each time the adapter reuses the row.
 */
package com.oblalio.message.gift.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.model.ReplyMessage;

/**
 * One row of the gift list.
 */
final class GiftItemHolder {
	final GiftListAdapter adapter;
	private final ImageView iconView;
	private final TextView titleView;
	private final TextView stateView;
	private final ProgressBar progressBar;
	private final TextView claimButton;
	/**
	 * bind rewrites gift and position, and the listeners made once in the constructor read them at
	 * click time.
	 */
	ReplyMessage gift;
	int position;

	GiftItemHolder(GiftListAdapter adapter, View itemView) {
		this.adapter = adapter;
		iconView = (ImageView) itemView.findViewById(R.id.gift_item_icon);
		titleView = (TextView) itemView.findViewById(R.id.gift_item_title);
		stateView = (TextView) itemView.findViewById(R.id.gift_item_state);
		progressBar = (ProgressBar) itemView.findViewById(R.id.gift_item_progress);
		claimButton = (TextView) itemView.findViewById(R.id.gift_item_claim_btn);
		itemView.setOnClickListener(new GiftItemClickListener(this));
		claimButton.setOnClickListener(new GiftClaimClickListener(this));
	}

	void bind(ReplyMessage gift, int position) {
		this.gift = gift;
		this.position = position;
		// The same pixel size, taken from dp_24, is used for both the width and the height of the
		// icon request.
		int size = adapter.activity.getResources().getDimensionPixelOffset(R.dimen.dp_24);
		ImageLoader.getInstance().displayImage(ImageUtils.buildPicUrl(gift.getGroupIcon(), size, size, 4), iconView);
		titleView.setText(gift.getTitle());
		int stateText = gift.getStateTextRes();
		// Sold-out, received or expired gifts hide the progress bar and show the state text on a
		// disabled button.
		if (gift.isSoldOut() || gift.isReceived() || gift.isExpired()) {
			progressBar.setVisibility(View.GONE);
			stateView.setText(stateText);
			claimButton.setText(stateText);
			claimButton.setEnabled(false);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(gift.getProgress());
			// Otherwise the state string is formatted with the progress value: a state text taking
			// one argument, with progress 40, is shown with 40 filled in.
			stateView.setText(adapter.activity.getString(stateText, gift.getProgress()));
			claimButton.setText(R.string.gift_claim_now);
			claimButton.setEnabled(true);
		}
	}
}
