/*
 * A plain mutable bean for one recommended block: a name, an int type, a more flag and a raw list
 * of games, each set and read through its own accessor with no checks and no copying.
 */
package com.oblalio.game.data.model;

import java.util.List;

/**
 * A block of recommended games on the game detail page.
 */
public final class RecommendGroup {

    private String name;
    private int type;
    private boolean hasMore;
    /**
     * Untyped list; RecommendGroupAdapter draws each element that is a GameInfo as a game row and
     * skips the whole group when this list is null or empty.
     */
    private List games;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final boolean hasMore() {
        return hasMore;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final List getGames() {
        return games;
    }

    public final void setGames(List games) {
        this.games = games;
    }
}
