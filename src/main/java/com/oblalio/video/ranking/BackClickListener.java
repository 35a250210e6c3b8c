/*
 * Hands a tap to the activity's onBackPressed, so the button acts like the device back key.
 */
package com.oblalio.video.ranking;

import android.view.View;

/**
 * 返回
 */
final class BackClickListener implements View.OnClickListener {
	final RankingFragmentActivity activity;

	BackClickListener(RankingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
