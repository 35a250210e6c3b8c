/*
 * Turns CappUpdate check outcomes into codes for SettingFragment.onCheckVersionResult: 1 means no
 * update, 2 means an update is available, and 3 means an error. The VersionInfo received with an
 * update is not passed on.
 */
package com.oblalio.settings;

import com.oblalio.settings.model.VersionInfo;
import com.oblalio.settings.update.UpdateCallback;

final class CheckVersionResultListener implements UpdateCallback {
    final CheckVersionClickListener clickParent;

    CheckVersionResultListener(CheckVersionClickListener clickParent) {
        this.clickParent = clickParent;
    }

    @Override
    public final void onNoUpdate() {
        clickParent.fragment.onCheckVersionResult(1);
    }

    @Override
    public final void onUpdateAvailable(VersionInfo updateInfo) {
        clickParent.fragment.onCheckVersionResult(2);
    }

    @Override
    public final void onError() {
        clickParent.fragment.onCheckVersionResult(3);
    }
}
