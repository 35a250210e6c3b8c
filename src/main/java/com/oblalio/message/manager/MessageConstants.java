package com.oblalio.message.manager;

/**
 * Shared values of the channel message store. The sort mode is stored with each listed row
 * (column sortMode) and the list queries ask for the same value; overdue 0 marks a live row.
 */
public final class MessageConstants {
    /** Sort mode of the rows the channel lists keep. */
    public static final int SORT_MODE = 0;
    /** Sort mode the news and banner saves store and clear. */
    public static final int MESSAGE_LIMIT = SORT_MODE;
    /** Sort mode of the rows the topic screen stores. */
    public static final int SOURCE_CHANNEL = SORT_MODE;
    /** Overdue value of a live row. */
    public static final int OVERDUE_STATE = 0;
    /**
     * Another name for OVERDUE_STATE.
     */
    public static final int OVERDUE = OVERDUE_STATE;
    /** Overdue value a quoted reply is looked up with. */
    public static final int REPLY_TYPE = OVERDUE_STATE;
    public static final int AWARD_TOAST_TYPE = 1;
    /**
     * Static and not final: a write here changes the value for every reader.
     */
    public static int collectRewardScore = 0;

    private MessageConstants() {
    }
}
