package com.oblalio.message.model;

import com.oblalio.game.data.model.GameInfo;

import java.util.List;

/**
 * One gift looked up by uuid: the gift messages and the game of their channel.
 */
public class GroupResult {
    /**
     * The getters hand back what the setters stored, the same list object, and null until set.
     */
    private GameInfo game;
    private List<ReplyMessage> messages;

    public void setGame(GameInfo game) {
        this.game = game;
    }

    public GameInfo getChannelGame() {
        return game;
    }

    public void setMessages(List<ReplyMessage> messages) {
        this.messages = messages;
    }

    public List<ReplyMessage> getGifts() {
        return messages;
    }
}
