package com.oblalio.game.download2;

import android.content.Intent;

import com.oblalio.game.data.entity.GameLabel;
import com.oblalio.game.view.LabelListener;
import com.oblalio.search.SearchMoreActivity;

/**
 * A label of the game row searches for that label.
 */
final class LabelClickListener implements LabelListener {

	final GameItemHolder holder;

	LabelClickListener(GameItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onLabelClick(String title, GameLabel label) {
		Intent intent = new Intent(holder.context, SearchMoreActivity.class);
		intent.putExtra("keyword", label.getName());
		intent.putExtra("fromActivityName", holder.context.getClass().getName());
		if (!(holder.context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		holder.context.startActivity(intent);
	}
}
