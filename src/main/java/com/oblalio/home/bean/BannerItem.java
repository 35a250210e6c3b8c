package com.oblalio.home.bean;

/**
 * One page of the home banner. Type 1 carries a GameVideoItem, type 2 an AdBannerItem.
 */
public class BannerItem {

    private int type;

    private Object data;

    /**
     * Data is not checked against type. Readers cast it according to the type.
     */
    public BannerItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
