/*
 * Reports a version check result: an error, no newer version, or update details.
 */
package com.oblalio.settings.update;

import com.oblalio.settings.model.VersionInfo;

public interface UpdateCallback {
    void onError();

    void onNoUpdate();

    void onUpdateAvailable(VersionInfo versionInfo);
}
