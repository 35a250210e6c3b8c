package com.oblalio.message.model;

/**
 * A banner of a channel's topic list: title (in its colour), content, the image of the message it
 * points at, and where a tap leads (gotoType with gotoArgs). Sorted by sortId; from is the channel.
 */
public class AdInfo extends ChatMessageItem {
    private String id;
    private int titleColor;
    private String title;
    private String content;
    private String gotoArgs;
    private String from;
    private int gotoType;
    private String sortId;
    private ReplyMessage imageInfo;

    /**
     * Returns the id given to setId; there is no separate uuid field.
     */
    public String getUuid() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGotoArgs() {
        return gotoArgs;
    }

    public void setGotoArgs(String gotoArgs) {
        this.gotoArgs = gotoArgs;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getGotoType() {
        return gotoType;
    }

    public void setGotoType(int gotoType) {
        this.gotoType = gotoType;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    /** The cached message the banner points at, which gives its picture. */
    public void setImageInfo(ReplyMessage imageInfo) {
        this.imageInfo = imageInfo;
    }

    /** The picture of the message pointed at, else the banner's content when it is an address. */
    public String getImageUrl() {
        // The first picture of the pointed message wins; a null message, null array or empty array
        // falls through to content.
        if (imageInfo != null && imageInfo.getImageUrls() != null && imageInfo.getImageUrls().length > 0) {
            return imageInfo.getImageUrls()[0];
        }
        // Content counts as an address only when it starts with "http", which also covers "https";
        // anything else, or null content, gives null.
        return content != null && content.startsWith("http") ? content : null;
    }
}
