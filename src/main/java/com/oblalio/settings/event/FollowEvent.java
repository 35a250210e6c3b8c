package com.oblalio.settings.event;

/**
 * Posted when a follow relation or a follow count changes: type, the user id, and a value whose
 * kind depends on the type.
 */
public final class FollowEvent {

    public int type;

    public String id;

    /**
     * The kind of value depends on type; readers must cast by type.
     */
    public Object value;

    public FollowEvent(int type, String id, Object value) {
        this.type = type;
        this.id = id;
        this.value = value;
    }
}
