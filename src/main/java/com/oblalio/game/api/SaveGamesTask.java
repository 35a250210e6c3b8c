/*
 * Runnable that passes its stored list to GameRepository.saveGames when run. It keeps the list
 * reference given at construction, so any changes made to that list before the task runs are what
 * gets saved.
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.game.data.GameRepository;

import java.util.List;

/**
 * 保存游戏信息
 */
public final class SaveGamesTask implements Runnable {

    private final Context context;
    private final List games;

    public SaveGamesTask(Context context, List games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public void run() {
        GameRepository.saveGames(context, games);
    }
}
