package com.oblalio.settings.userinfo.event;

/**
 * EventBus event: show this video of this game on the video page.
 */
public final class VideoSwitchEvent {

    /**
     * The fields are final, so an event cannot change after posting, and every subscriber sees the
     * same ids.
     */
    private final String gameId;
    private final String videoId;

    public VideoSwitchEvent(String gameId, String videoId) {
        this.gameId = gameId;
        this.videoId = videoId;
    }

    public final String getGameId() {
        return gameId;
    }

    public final String getVideoId() {
        return videoId;
    }
}
