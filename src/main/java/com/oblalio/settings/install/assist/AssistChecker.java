/*
 * Checks whether the system accessibility switch is on and whether any enabled accessibility
 * service belongs to this app's package.
 */
package com.oblalio.settings.install.assist;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Whether an accessibility service of this app is switched on in the system settings.
 */
public final class AssistChecker {

    public static boolean isEnabled(Context context) {
        try {
            // The global switch must be exactly 1, and a setting that does not exist counts as
            // off.
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) != 1) {
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        // The enabled-services setting is a ':'-separated list of flattened component names of the
        // form package/class.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        while (splitter.hasNext()) {
            // Matching on the package name plus "/" stops a package such as com.ab from matching
            // com.a.
            if (splitter.next().startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }
}
