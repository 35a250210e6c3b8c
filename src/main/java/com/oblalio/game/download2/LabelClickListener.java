package com.oblalio.game.download2;

import com.oblalio.game.data.entity.GameLabel;
import com.oblalio.game.view.LabelListener;

/**
 * A label of the game row. Its tap opened the game list of that label (AppNavigator.openGameLabelList,
 * GameLabelListActivity), a screen this version of the program does not hold, so the tap does nothing.
 */
final class LabelClickListener implements LabelListener {

	final GameItemHolder holder;

	LabelClickListener(GameItemHolder holder) {
		this.holder = holder;
	}

	/**
	 * Both the title and the label are ignored, so tapping a label has no effect.
	 */
	@Override
	public final void onLabelClick(String title, GameLabel label) {
	}
}
