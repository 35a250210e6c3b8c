/*
 * Runnable that GameListResponseListener submits to TaskExecutor's executor to store one parsed
 * game list through GameRepository.saveGames. It keeps a reference to the listener that created
 * it.
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.game.data.GameRepository;

import java.util.ArrayList;

final class GameListSaveTask implements Runnable {

	final GameListResponseListener owner;

	private final Context context;

	private final ArrayList gameList;

	GameListSaveTask(GameListResponseListener owner, Context context, ArrayList gameList) {
		this.owner = owner;
		this.context = context;
		this.gameList = gameList;
	}

	@Override
	public void run() {
		GameRepository.saveGames(context, gameList);

	}

}
