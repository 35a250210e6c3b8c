/*
 * Holds one page of games. Each field stays false, 0 or null until its setter fills it in.
 */
package com.oblalio.game.data.model;

import java.util.List;

/**
 * One page of games with the server's more-flag and total.
 */
public final class GameList {

    private boolean more;
    private int sum;
    private List<GameInfo> games;

    public final boolean hasMore() {
        return more;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final int getSum() {
        return sum;
    }

    public final void setSum(int sum) {
        this.sum = sum;
    }

    public final List<GameInfo> getGames() {
        return games;
    }

    public final void setGames(List<GameInfo> games) {
        this.games = games;
    }
}
