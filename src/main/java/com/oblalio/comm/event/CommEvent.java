package com.oblalio.comm.event;

/**
 * A general EventBus event: a type code, and an id for the codes that name an item.
 */
public final class CommEvent {

    public int type;

    public String id;

    /**
     * id stays null for codes that name no item.
     */
    public CommEvent(int type) {
        this.type = type;
    }

    public CommEvent(String id, int type) {
        this.id = id;
        this.type = type;
    }
}
