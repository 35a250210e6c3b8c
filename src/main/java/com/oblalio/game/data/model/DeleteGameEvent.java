package com.oblalio.game.data.model;

/**
 * EventBus event: the user asked to delete the download of a game.
 */
public final class DeleteGameEvent {

    private final GameInfo game;
    /**
     * This is the only mutable field; it stays null until setStatusText is called.
     */
    private String statusText;

    public DeleteGameEvent(GameInfo game) {
        this.game = game;
    }

    public final GameInfo getGame() {
        return game;
    }

    public final String getStatusText() {
        return statusText;
    }

    public final void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
