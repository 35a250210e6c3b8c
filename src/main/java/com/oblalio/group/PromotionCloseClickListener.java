/*
 * Closes the promotion guide and its float layout, and stores "ok" under
 * promotion_goto_click_float_flag so the close is kept in preferences.
 */
package com.oblalio.group;

import android.view.View;

import com.oblalio.library.util.PrefUtil;

final class PromotionCloseClickListener implements View.OnClickListener {

	final GroupActivity activity;

	PromotionCloseClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.promotionGuide.hide();
		activity.floatLayout.setVisibility(View.GONE);
		PrefUtil.putString(activity.getApplication(), "promotion_goto_click_float_flag", "ok");
	}
}
