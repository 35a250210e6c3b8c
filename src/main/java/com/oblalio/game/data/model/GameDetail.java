/*
 * Extends GameInfo with the detail page fields, read from the same JSON object after the
 * superclass parses it. Entries of video_info become GameVideoItem objects, and entries of
 * comment_info are kept as raw JSON objects. The recommended groups and the two more-flags are not
 * read from JSON; they stay null or false until their setters are called.
 */
package com.oblalio.game.data.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A game with what its detail page shows: the videos (the first is the main video), the comments,
 * the article and the recommended games.
 */
public class GameDetail extends GameInfo {

    private String videoTitle;
    private String videoUrl;
    private String shareUrl;
    private String content;
    private String ratios;
    private String types;
    private String covers;
    /**
     * Both lists start empty, so their getters return a list even when the JSON has no such array.
     */
    private List videoList = new ArrayList();
    private List commentList = new ArrayList();
    private List recommendGroups;
    private boolean hasMoreBd;
    private boolean hasMoreVideo;

    public GameDetail(JSONObject json) {
        super(json);
        // The superclass already copes with null; returning here leaves the detail strings null
        // and the lists empty.
        if (json == null) {
            return;
        }
        videoTitle = json.optString("video_title");
        videoUrl = json.optString("video_url");
        shareUrl = json.optString("share_url");
        content = json.optString("game_content");
        ratios = json.optString("game_content_ratios");
        types = json.optString("game_content_types");
        covers = json.optString("game_content_covers");
        JSONArray videos = json.optJSONArray("video_info");
        if (videos != null) {
            for (int i = 0; i < videos.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and
                // GameVideoItem(null) still yields an item, so the list keeps one entry per array
                // element.
                videoList.add(new GameVideoItem(videos.optJSONObject(i)));
            }
        }
        JSONArray comments = json.optJSONArray("comment_info");
        if (comments != null) {
            for (int i = 0; i < comments.length(); i++) {
                // An element that is not an object is added as null, so readers of the comment
                // list must expect nulls.
                commentList.add(comments.optJSONObject(i));
            }
        }
    }

    public final String getId() {
        return getGameId();
    }

    public final List getVideoList() {
        return videoList;
    }

    /**
     * The first video, or null when the game has none.
     */
    public final GameVideoItem getMainVideo() {
        return videoList.isEmpty() ? null : (GameVideoItem) videoList.get(0);
    }

    public final String getVideoTitle() {
        return videoTitle;
    }

    /**
     * The main video's address; video_url when the game has no video list.
     */
    public final String getVideoUrl() {
        GameVideoItem main = getMainVideo();
        // A main video with no url returns its empty string, not video_url; video_url is used only
        // when video_info gave no items.
        return main != null ? main.getVideoUrl() : videoUrl;
    }

    public final String getShareUrl() {
        return shareUrl;
    }

    /**
     * Comment rows, each the JSON object of one comment_info entry.
     */
    public final List getCommentList() {
        return commentList;
    }

    public final String getContent() {
        return content;
    }

    public final String getRatios() {
        return ratios;
    }

    public final String getTypes() {
        return types;
    }

    public final String getCovers() {
        return covers;
    }

    public final List getRecommendGroups() {
        return recommendGroups;
    }

    public final void setRecommendGroups(List recommendGroups) {
        this.recommendGroups = recommendGroups;
    }

    public final boolean hasMoreBd() {
        return hasMoreBd;
    }

    public final void setHasMoreBd(boolean hasMoreBd) {
        this.hasMoreBd = hasMoreBd;
    }

    public final boolean hasMoreVideos() {
        return hasMoreVideo;
    }

    public final void setHasMoreVideo(boolean hasMoreVideo) {
        this.hasMoreVideo = hasMoreVideo;
    }
}
