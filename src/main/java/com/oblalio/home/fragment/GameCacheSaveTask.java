/*
 * Runnable that hands one page of games and the owner's activity to GameRepository.saveGames;
 * GameListCallback submits one to TaskExecutor after each successful load.
 */
package com.oblalio.home.fragment;

import com.oblalio.game.data.GameRepository;

import java.util.List;

final class GameCacheSaveTask implements Runnable
{

    private final List games;
    final GameFilterFragment   owner;
    GameCacheSaveTask( GameFilterFragment newGameFragment, List list)
    {
        owner = newGameFragment;
        games = list;
    }

    public final void run()
    {
    	GameRepository.saveGames(owner.getActivity(), games);
    }
}
