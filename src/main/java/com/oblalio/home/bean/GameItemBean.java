package com.oblalio.home.bean;

import com.oblalio.game.data.model.GameInfo;

/**
 * One game entry of the treasure-box lists.
 */
public class GameItemBean {

    private GameInfo game;

    /**
     * Adapters unwrap this with getGame, and they also accept a bare GameInfo in the same list.
     */
    public GameItemBean(GameInfo game) {
        this.game = game;
    }

    public GameInfo getGame() {
        return game;
    }
}
