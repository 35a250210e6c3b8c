package com.oblalio.settings.install.service;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared with the float-window guide: the ROM name and the permission steps still waiting
 * for the user ("userBean", "openFloat", "hiddenFloat").
 */
public final class GetTopPackageServer {

    public static String romName;

    /**
     * Static, so the flags outlive the dialog that set them and last as long as the process.
     */
    public static Map<String, Boolean> pendingFlags = new HashMap<String, Boolean>();
}
