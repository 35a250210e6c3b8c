/*
 * Carries the parts of one video detail answer as a mutable bean whose fields stay null or false
 * until set. Nothing here parses or validates, so a reader must check each reference for null, and
 * the lists are raw, so callers cast their elements. VideoInfoAdapter.setDetail reads the video
 * item, tags, uploader, game and playlist. It reads the video item at once without a check, so
 * that part must be set before the bean is handed over.
 */
package com.oblalio.game.data.model;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

import java.util.List;

/**
 * The video detail answer (3100/3100): the video, its uploader, tags, playlist and game, the
 * related videos, hot uploaders and ads.
 */
public final class VideoDetailInfo {

    private boolean bdMore;
    private boolean videoMore;
    private GameVideoItem videoItem;
    private UserInfo upUser;
    private List tags;
    private GameVideoInfo bdInfo;
    private List playlist;
    private GameInfo gameInfo;
    private List relatedVideos;
    private List hotUsers;
    private List adBanners;

    public final boolean isBdMore() {
        return bdMore;
    }

    public final void setBdMore(boolean bdMore) {
        this.bdMore = bdMore;
    }

    public final boolean isVideoMore() {
        return videoMore;
    }

    public final void setVideoMore(boolean videoMore) {
        this.videoMore = videoMore;
    }

    public final GameVideoItem getVideoItem() {
        return videoItem;
    }

    public final void setVideoItem(GameVideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public final UserInfo getUpUser() {
        return upUser;
    }

    public final void setUpUser(UserInfo upUser) {
        this.upUser = upUser;
    }

    public final List getTags() {
        return tags;
    }

    public final void setTags(List tags) {
        this.tags = tags;
    }

    public final GameVideoInfo getBdInfo() {
        return bdInfo;
    }

    public final void setBdInfo(GameVideoInfo bdInfo) {
        this.bdInfo = bdInfo;
    }

    /**
     * The videos of the playlist the video belongs to (bd_video_info), in play order.
     */
    public final List getPlaylist() {
        return playlist;
    }

    /**
     * Fills the field read back by getPlaylist; VideoInfoAdapter draws each element as a
     * GameVideoItem entry.
     */
    public final void setBdVideos(List playlist) {
        this.playlist = playlist;
    }

    public final GameInfo getGameInfo() {
        return gameInfo;
    }

    public final void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public final List getRelatedVideos() {
        return relatedVideos;
    }

    /**
     * Fills the field read back by getRelatedVideos.
     */
    public final void setMoreVideos(List relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    public final List getHotUsers() {
        return hotUsers;
    }

    public final void setHotUsers(List hotUsers) {
        this.hotUsers = hotUsers;
    }

    public final List getAdBanners() {
        return adBanners;
    }

    /**
     * Fills the field read back by getAdBanners.
     */
    public final void setAds(List adBanners) {
        this.adBanners = adBanners;
    }
}
