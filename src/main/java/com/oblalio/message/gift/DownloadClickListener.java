package com.oblalio.message.gift;

import android.view.View;

import com.oblalio.game.download.DownloadButtonHelper;

/**
 * Starts, pauses or installs the bound game; once it is installed the gift is claimed
 * automatically.
 */
final class DownloadClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;

	DownloadClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// With no bound task the click does nothing and auto-claim stays off.
		if (activity.downloadTask == null) {
			return;
		}
		// The flag is set before the helper runs, so the claim follows once the install finishes.
		activity.autoClickGet = true;
		DownloadButtonHelper.onButtonClick(activity, null, activity.downloadTask, DownloadButtonHelper.TAG_0);
	}
}
