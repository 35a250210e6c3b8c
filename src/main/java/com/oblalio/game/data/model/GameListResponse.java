/*
 * Holds one page of videos. getTotal and getList return whatever setSum and setVideos stored, and
 * are 0 or null before then.
 */
package com.oblalio.game.data.model;

import java.util.List;

/**
 * One page of videos with the server's more-flag and total.
 */
public final class GameListResponse {

    private boolean more;
    private int sum;
    private List<GameVideoItem> videos;

    public final boolean hasMore() {
        return more;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final int getTotal() {
        return sum;
    }

    public final void setSum(int sum) {
        this.sum = sum;
    }

    public final List<GameVideoItem> getList() {
        return videos;
    }

    public final void setVideos(List<GameVideoItem> videos) {
        this.videos = videos;
    }
}
