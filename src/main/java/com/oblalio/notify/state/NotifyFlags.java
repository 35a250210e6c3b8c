package com.oblalio.notify.state;

/**
 * True while a notification list is on screen: a notice arriving then is seen at once, so the
 * unread counter is not raised.
 */
public final class NotifyFlags {
    /**
     * This is static, so it holds for the whole process. It starts false, so the counter is raised
     * by default.
     */
    public static boolean enabled = false;

    private NotifyFlags() {
    }
}
