/*
 * The 27 named outcomes map to codes "1" through "27"; no name in this class refers to codes "28"
 * to "36". Each name copies its CODE_ value when the class is initialised, so reassigning a CODE_
 * field later does not change a name that was set from it.
 */
package com.oblalio.comm.util;

/**
 * String codes "1" to "36", and the names the callbacks report them under. The fields are public,
 * static and not final, so any caller can reassign them.
 */
public final class ErrorCodes {

    public static String CODE_1  = "1";
    public static String CODE_2  = "2";
    public static String CODE_3  = "3";
    public static String CODE_4  = "4";
    public static String CODE_5  = "5";
    public static String CODE_6  = "6";
    public static String CODE_7  = "7";
    public static String CODE_8  = "8";
    public static String CODE_9  = "9";
    public static String CODE_10 = "10";
    public static String CODE_11 = "11";
    public static String CODE_12 = "12";
    public static String CODE_13 = "13";
    public static String CODE_14 = "14";
    public static String CODE_15 = "15";
    public static String CODE_16 = "16";
    public static String CODE_17 = "17";
    public static String CODE_18 = "18";
    public static String CODE_19 = "19";
    public static String CODE_20 = "20";
    public static String CODE_21 = "21";
    public static String CODE_22 = "22";
    public static String CODE_23 = "23";
    public static String CODE_24 = "24";
    public static String CODE_25 = "25";
    public static String CODE_26 = "26";
    public static String CODE_27 = "27";
    public static String CODE_28 = "28";
    public static String CODE_29 = "29";
    public static String CODE_30 = "30";
    public static String CODE_31 = "31";
    public static String CODE_32 = "32";
    public static String CODE_33 = "33";
    public static String CODE_34 = "34";
    public static String CODE_35 = "35";
    public static String CODE_36 = "36";

    /**
     * These initialisers read the CODE_ fields above them. Java rejects a forward reference by
     * simple name in a static initialiser, so the CODE_ declarations must stay first.
     */
    public static String SERVER_ERROR = CODE_1;
    public static String CHANNEL_DELETED = CODE_2;
    public static String TOPIC_DELETED = CODE_3;
    public static String REPLY_DELETED = CODE_4;
    public static String SERVER_BUSY = CODE_5;
    public static String REQUEST_FAILED = CODE_6;
    public static String REQUEST_TIMEOUT = CODE_7;
    public static String NO_NETWORK = CODE_8;
    public static String MESSAGE_READ_FAILED = CODE_9;
    public static String QUIT_CHANNEL_FAILED = CODE_10;
    public static String QUIT_CHANNEL_DENIED = CODE_11;
    public static String QUIT_CHANNEL_INVALID = CODE_12;
    public static String BANNED = CODE_13;
    public static String USER_SHUT_UP = CODE_14;
    public static String EVENT_ERROR = CODE_15;
    public static String ERROR_HANDLED = CODE_16;
    public static String ERROR_IGNORED = CODE_17;
    public static String SILENT_ERROR = CODE_18;
    public static String HANDLED_ERROR = CODE_19;
    public static String RESULT_OK_1 = CODE_20;
    public static String RESULT_OK_2 = CODE_21;
    public static String REWARD_TOO_MUCH = CODE_22;
    public static String REWARD_OK = CODE_23;
    public static String REWARD_TARGET_CHANGED = CODE_24;
    public static String REWARD_IGNORED = CODE_25;
    public static String TOPIC_HAS_ESSENCE = CODE_26;
    public static String CONTENT_HAS_REWARD = CODE_27;
    /**
     * These two hold the same values as SERVER_BUSY and REQUEST_FAILED, so a code string alone
     * cannot tell which name was meant.
     */
    public static String firstSpecialCode = CODE_5;
    public static String secondSpecialCode = CODE_6;
}
