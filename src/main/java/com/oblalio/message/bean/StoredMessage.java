/*
 * Holds one stored message as a plain mutable bean with no logic beyond getters and setters.
 */
package com.oblalio.message.bean;

/**
 * One message of a CollectionRecord: id, author, time, title, text, type, status and the
 * message's extra JSON (content).
 */
public class StoredMessage {
    private long id;
    /**
     * Every String field starts as the empty string, so a new instance returns "" rather than null
     * until a setter is handed null.
     */
    private String userId = "";
    private String nickname = "";
    private String avatar = "";
    private String time = "";
    private String title = "";
    private String extra = "";
    /**
     * type, status and readState, like id, start at 0 until they are set.
     */
    private int type;
    private int status;
    private String content = "";
    private String source = "";
    private int readState;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters store the argument as is, with no check or copy, so null is kept if passed.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
