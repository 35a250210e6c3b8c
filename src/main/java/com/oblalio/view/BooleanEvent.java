package com.oblalio.view;

/**
 * EventBus event carrying one flag.
 */
public final class BooleanEvent {
    /**
     * False until the sender sets it before posting.
     */
    public boolean value;
}
