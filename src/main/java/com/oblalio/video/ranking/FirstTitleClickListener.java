/*
 * Turns a tap on the first title into showing page 0 of the activity's viewPager.
 */
package com.oblalio.video.ranking;

import android.view.View;

/**
 * 切到第一个榜单
 */
final class FirstTitleClickListener implements View.OnClickListener {
	final RankingFragmentActivity activity;

	FirstTitleClickListener(RankingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.viewPager.setCurrentItem(0);
	}
}
