package com.oblalio.settings.special.bean;

/**
 * One topic ("special") entry: its id, title, text, image URLs and type. Type "3" entries point
 * at a chat group whose id is the special id.
 */
public class SpecialItem {

    /**
     * Also returned by getTargetId, so changing it changes what a click opens.
     */
    private String specialId;

    private String title;

    private String text;

    /**
     * Held as one string as received; nothing here splits it into separate addresses.
     */
    private String imageUrls;

    /**
     * Kept as text, so type "3" is the string "3", not a number.
     */
    private String type;

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    /**
     * The id that a click opens, which is the special id.
     */
    public String getTargetId() {
        return specialId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
