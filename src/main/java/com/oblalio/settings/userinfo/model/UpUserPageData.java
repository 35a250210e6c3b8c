/*
 * Holds the data for one user page: user info, raw lists of videos, tags, games and bdList
 * entries, plus count, cursor and sort strings. Lists are stored as given, not copied, so the
 * setter's caller and later getters share the same object.
 */
package com.oblalio.settings.userinfo.model;

import com.oblalio.comm.model.UserInfo;

import java.util.List;

public final class UpUserPageData {
    private UserInfo info;
    private List videos;
    private List tags;
    private List gameList;
    private List bdList;
    /**
     * These string fields, through sortKey, each have a setter and no getter in this class.
     */
    private String videoSum;
    private String bdSum;
    private String cwSum;
    private String cursor;
    private String nextCursor;
    private String sortKey;

    public final UserInfo getInfo() {
        return info;
    }

    public final void setInfo(UserInfo info) {
        this.info = info;
    }

    public final List getVideos() {
        return videos;
    }

    /**
     * Keeps the caller's list itself; later changes to it show through getVideos.
     */
    public final void setVideos(List videos) {
        this.videos = videos;
    }

    public final List getTags() {
        return tags;
    }

    public final void setTags(List tags) {
        this.tags = tags;
    }

    public final List getGameList() {
        return gameList;
    }

    public final void setGameList(List gameList) {
        this.gameList = gameList;
    }

    public final List getBdList() {
        return bdList;
    }

    public final void setBdList(List bdList) {
        this.bdList = bdList;
    }

    public final void setVideoSum(String videoSum) {
        this.videoSum = videoSum;
    }

    public final void setBdSum(String bdSum) {
        this.bdSum = bdSum;
    }

    public final void setCwSum(String cwSum) {
        this.cwSum = cwSum;
    }

    public final void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public final void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public final void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
