/*
 * Runnable that saves a single GameInfo through GameRepository.saveGame when run.
 * GameJsonParser.saveGame submits it to TaskExecutor's executor, so the write happens whenever the
 * executor runs it.
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.game.data.GameRepository;
import com.oblalio.game.data.model.GameInfo;

final class SaveGameTask implements Runnable {

    private final Context context;
    private final GameInfo game;

    SaveGameTask(Context context, GameInfo game) {
        this.context = context;
        this.game = game;
    }

    @Override
    public void run() {
        GameRepository.saveGame(context, game);
    }
}
