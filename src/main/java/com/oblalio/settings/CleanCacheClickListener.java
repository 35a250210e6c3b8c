/*
 * Starts cache cleanup from the settings screen. The click first swaps the cache size text for a
 * grey cleaning hint, then runs CleanCacheTask on a new thread.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.group.dd.R;

final class CleanCacheClickListener implements View.OnClickListener {

	final DownGameSettingAcitivity activity;

	CleanCacheClickListener(DownGameSettingAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.cacheSizeText.setText(R.string.clean_up_tips);
		activity.cacheSizeText.setTextColor(activity.mActivity.getResources()
				.getColor(R.color.color_a8a8a8));

		// The deletion runs off the UI thread, and its result comes back through the activity's
		// handler.
		new Thread(new CleanCacheTask(this)).start();
	}

}
