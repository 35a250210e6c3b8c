package com.oblalio.settings.bean;

/**
 * Up to three linked messages (main, reply, at) as stored, each a "____"-joined string.
 */
public class CollectionRecord {
    /**
     * Fields start as empty strings, not null, so an unset message is saved as empty text.
     */
    private String data = "";
    private String secondData = "";
    private String thirdData = "";

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSecondData() {
        return secondData;
    }

    public void setSecondData(String secondData) {
        this.secondData = secondData;
    }

    public String getThirdData() {
        return thirdData;
    }

    public void setThirdData(String thirdData) {
        this.thirdData = thirdData;
    }
}
