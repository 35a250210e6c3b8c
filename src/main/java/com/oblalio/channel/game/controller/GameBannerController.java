package com.oblalio.channel.game.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the banners a header banner view shows; its page listener reads their count.
 */
public class GameBannerController {

    private List bannerList = new ArrayList();

    public List getBannerList() {
        return bannerList;
    }

    public void setBannerList(List bannerList) {
        // null becomes an empty list, so the getter never returns null. A given list is kept, not
        // copied.
        this.bannerList = bannerList == null ? new ArrayList() : bannerList;
    }
}
