package com.oblalio.notify.setting;

/**
 * Set while the notification settings screen is handling a change.
 */
public final class NotifySettingStateHolder {
    /**
     * This is static and shared process-wide. It starts false in every new process.
     */
    public static boolean isHandling = false;
}
