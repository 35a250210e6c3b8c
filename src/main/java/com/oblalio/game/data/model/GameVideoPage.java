package com.oblalio.game.data.model;

import java.util.List;

/**
 * One page of a paged list and whether the server has a next page.
 */
public final class GameVideoPage {

    private final List list;
    private final boolean hasMore;

    /**
     * The list is kept as given, not copied; hasMore tells the caller whether to ask for another
     * page.
     */
    public GameVideoPage(List list, boolean hasMore) {
        this.list = list;
        this.hasMore = hasMore;
    }

    public final List getList() {
        return list;
    }

    public final boolean hasMore() {
        return hasMore;
    }
}
