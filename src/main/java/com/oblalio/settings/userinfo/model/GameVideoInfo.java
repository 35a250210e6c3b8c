/*
 * Holds one game video entry read from a JSON object, with getters for most fields and a display
 * name that prefers the game's short name. The no-argument constructor leaves every string null
 * and every number 0.
 */
package com.oblalio.settings.userinfo.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("serial")
public final class GameVideoInfo implements Serializable{

    private String bdId;
    private String upUserId;
    private String bdName;
    private int bdSum;

    private String background;
    private long updateTimestamp;
    private String videoTitle;
    private String videoId;
    private String gameName, gameShortName, gameId;
    private String videoTime;
    private int currentIndex;
    private String upNickname;
    private String reportId;

    public GameVideoInfo() {

    }

    /**
     * json must not be null. Missing keys do not throw: optString yields an empty string, optInt 0
     * and optLong the given 0 default, so each field is set after this constructor.
     */
    public GameVideoInfo(JSONObject json) {

        this.bdId = json.optString("bd_id");
        this.upUserId = json.optString("up_userid");
        this.bdName = json.optString("bd_name");
        this.bdSum = json.optInt("bd_sum");
        this.background = json.optString("game_video_background");
        updateTimestamp = json.optLong("bd_update_timestamp", 0);
        videoTime = json.optString("game_video_time");
        videoTitle = json.optString("game_video_title");
        videoId = json.optString("game_video_id");
        gameId = json.optString("game_id");
        currentIndex = json.optInt("video_current_index");
        upNickname = json.optString("up_nickname");
        reportId = json.optString("report_id");

        gameName = json.optString("game_name");
        gameShortName = json.optString("game_short_name");
    }

    public String getReportId() {
        return reportId;
    }

    public String getBdId() {
        return bdId;
    }

    public String getBdName() {
        return bdName;
    }

    public int getBdSum() {
        return bdSum;
    }

    public String getBackground() {
        return background;
    }

    /**
     * Boxes the stored primitive, so the result is never null.
     */
    public Long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getUpNickname() {
        return upNickname;
    }

    /**
     * Uses gameShortName unless it is null or empty; e.g. short name "" and name "Chess" gives
     * "Chess".
     */
    public String getDisplayGameName() {
        return TextUtils.isEmpty(gameShortName) ? gameName : gameShortName;
    }
}
