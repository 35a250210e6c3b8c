package com.oblalio.message.model;

/**
 * EventBus event about a channel, a topic or a reply: the type says what happened, the data which
 * one (a Channel, an id or a message) and the extra, where given, the notification it came from.
 */
public class MessageEvent {
    private final int type;
    private final Object data;
    private final String extra;

    /**
     * Extra stays null with this form, as for any event that did not come from a notification.
     */
    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
        this.extra = null;
    }

    /**
     * With an extra, the data is always a String.
     */
    public MessageEvent(int type, String data, String extra) {
        this.type = type;
        this.data = data;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }
}
