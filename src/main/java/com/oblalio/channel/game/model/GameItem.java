package com.oblalio.channel.game.model;

/**
 * A game named by its id, handed to the game screens.
 */
public class GameItem {

    /**
     * Null until set; nothing here checks it.
     */
    private String gameId;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
