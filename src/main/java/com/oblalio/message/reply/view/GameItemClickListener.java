/*
 * Opens the game detail screen for the holder's current game, read when the click happens; does
 * nothing when no game is bound.
 */
package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.message.manager.ChatLauncher;

final class GameItemClickListener implements View.OnClickListener {
	
	final GameItemHolder holder;

	GameItemClickListener(GameItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View paramView) {
		if(holder.game != null){
			ChatLauncher.openGameDetail(holder.articleView.activity, holder.game.getGameId());
		}
	}

}
