package com.oblalio.channel.game.response;

import java.util.List;

/**
 * One page of the game-group list: the channels, as Channel.
 */
public class GameChannelResponse {
    /**
     * Holds the list it was given without copying it, so callers see later changes to that list.
     */
    private final List channelList;

    public GameChannelResponse(List channelList) {
        this.channelList = channelList;
    }

    public List getChannelList() {
        return channelList;
    }
}
