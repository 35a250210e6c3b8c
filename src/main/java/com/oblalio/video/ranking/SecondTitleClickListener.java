/*
 * Turns a tap on the second title into showing page 1 of the activity's viewPager.
 */
package com.oblalio.video.ranking;

import android.view.View;

/**
 * 切到第二个榜单
 */
final class SecondTitleClickListener implements View.OnClickListener {
	final RankingFragmentActivity activity;

	SecondTitleClickListener(RankingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}
}
