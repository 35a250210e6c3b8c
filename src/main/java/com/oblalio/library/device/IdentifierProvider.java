/*
 * Gives the app one lasting device identifier. The first call reads a saved UUID from the
 * preferences, or makes and saves a new random one, and keeps it in one shared instance.
 */
package com.oblalio.library.device;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.library.util.PrefUtil;

import java.util.UUID;

/**
 * The device's stable identifier: a random UUID made on first use and kept in the preferences.
 */
public final class IdentifierProvider {

    private static final String KEY_DEVICE_UUID = "device_uuid";

    private static IdentifierProvider instance;

    private final String identifier;

    private IdentifierProvider(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Synchronized so that two first calls cannot make two different UUIDs; later calls ignore
     * context.
     */
    public static synchronized IdentifierProvider get(Context context) {
        if (instance == null) {
            String uuid = PrefUtil.getString(context, KEY_DEVICE_UUID);
            // A key never written reads as "", so this branch is the first run.
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                PrefUtil.putString(context, KEY_DEVICE_UUID, uuid);
            }
            instance = new IdentifierProvider(uuid);
        }
        return instance;
    }

    public String getIdentifier() {
        return identifier;
    }
}
