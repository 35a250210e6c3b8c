package com.oblalio.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the treasure box: the paged game list, plus the top and recommended games of the
 * horizontal strip. All three hold GameItemBean entries.
 */
public class HallInfoBean {

    private List gameList = new ArrayList();

    private List topGames = new ArrayList();

    private List recommendGames = new ArrayList();

    public List getGameList() {
        return gameList;
    }

    /**
     * The setters store the list as given, null included. A page left without a setter call reads
     * as empty, because the fields start as empty lists.
     */
    public void setGameList(List gameList) {
        this.gameList = gameList;
    }

    public List getTopGames() {
        return topGames;
    }

    public void setTopGames(List topGames) {
        this.topGames = topGames;
    }

    public List getRecommendGames() {
        return recommendGames;
    }

    public void setRecommendGames(List recommendGames) {
        this.recommendGames = recommendGames;
    }
}
