package com.oblalio.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks the coins of an essence reward and sends it.
 */
final class RewardItemClickListener implements AdapterView.OnItemClickListener {
	final TopicManagerMenu menu;

	RewardItemClickListener(TopicManagerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The reward dialog closes even when there is no network and nothing is sent.
		menu.closeSecondaryDialog();
		if (menu.isNetworkAvailable()) {
			// The coins are the number in the label, e.g. "50 coins" gives 50.
			String digits = ((String) menu.rewardItems.get(position)).replaceAll("\\D", "");
			// A label without digits sends 0.
			menu.requestReward(digits.length() > 0 ? Integer.parseInt(digits) : 0);
		}
	}
}
