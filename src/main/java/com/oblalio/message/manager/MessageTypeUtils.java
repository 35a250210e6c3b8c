/*
 * Turns a channel message type into a localized label: 6, 10 and 11 each map to their own string
 * resource, and every other value, unknown ones included, gets the topic label.
 */
package com.oblalio.message.manager;

import com.oblalio.comm.WemeApplication;
import com.oblalio.group.dd.R;

/**
 * Labels of the channel message types, for the type tag on a topic card.
 */
public final class MessageTypeUtils {
    private MessageTypeUtils() {
    }

    public static String getTypeName(int messageType) {
        int label;
        switch (messageType) {
            case 6:
                label = R.string.strategy;
                break;
            case 10:
                label = R.string.message_type_gift;
                break;
            case 11:
                label = R.string.group_tab_notice;
                break;
            default:
                label = R.string.message_type_topic;
                break;
        }
        // Needs WemeApplication.appContext to be set before the first call.
        return WemeApplication.appContext.getString(label);
    }
}
