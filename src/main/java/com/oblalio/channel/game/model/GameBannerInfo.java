package com.oblalio.channel.game.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A web page the game banner screen shows (extra "bean"): its title and URL, or the game or
 * strategy message whose strategy page is meant.
 */
public class GameBannerInfo implements Serializable {
    /**
     * Travels in an intent as Serializable; keep this id when fields change so a serialised copy
     * still reads.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String url;
    private String imageUrl;
    private int type;
    private boolean flag;
    private String gameId;
    private String targetId;

    /** Reads the link of a feed message's content: url, image_url and title. */
    public void parseJson(JSONObject json) {
        // A missing key keeps the current value, and an empty one overwrites it.
        url = json.optString("url", url);
        imageUrl = json.optString("image_url", imageUrl);
        title = json.optString("title", title);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
