package com.oblalio.game.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home video tab as the recommend request returns it: banner pages (BannerItem), the entries
 * of the horizontal tab strip with their details, and the list rows (LabelGroup).
 */
public class RecommendTabData {

    /**
     * All four lists start empty rather than null. A setter given null makes its getter return
     * null.
     */
    private List banners = new ArrayList();

    private List tabInfos = new ArrayList();

    private List tabDetails = new ArrayList();

    private List items = new ArrayList();

    public List getBanners() {
        return banners;
    }

    public void setBanners(List banners) {
        this.banners = banners;
    }

    public List getTabInfos() {
        return tabInfos;
    }

    public void setTabInfos(List tabInfos) {
        this.tabInfos = tabInfos;
    }

    public List getTabDetails() {
        return tabDetails;
    }

    public void setTabDetails(List tabDetails) {
        this.tabDetails = tabDetails;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
