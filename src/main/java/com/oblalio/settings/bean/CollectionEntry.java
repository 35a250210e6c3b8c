package com.oblalio.settings.bean;

import com.oblalio.message.bean.StoredMessage;

/**
 * A CollectionRecord split into its messages.
 */
public class CollectionEntry {
    /**
     * Each field may be null; first, second and third follow the main, reply, at order of
     * CollectionRecord.
     */
    private StoredMessage first;
    private StoredMessage second;
    private StoredMessage third;

    public StoredMessage getFirst() {
        return first;
    }

    public void setFirst(StoredMessage first) {
        this.first = first;
    }

    public StoredMessage getSecond() {
        return second;
    }

    public void setSecond(StoredMessage second) {
        this.second = second;
    }

    public StoredMessage getThird() {
        return third;
    }

    public void setThird(StoredMessage third) {
        this.third = third;
    }
}
