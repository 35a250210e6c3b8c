/*
 * Plain holder with no logic: both fields stay null until their setters run, and the home video
 * list treats a missing video item or video id as an empty slot.
 */
package com.oblalio.home.bean;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameVideoItem;

/**
 * A recommended video together with the user who uploaded it.
 */
public class RelatedVideoInfo {

    private GameVideoItem videoItem;

    private UserInfo user;

    public GameVideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(GameVideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
