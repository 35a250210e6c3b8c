package com.oblalio.settings.floatdialog;

import android.view.View;

/**
 * Shows the close button once the guide has been up for a while.
 */
final class CloseDelayRunnable implements Runnable {

    final FloatSettingDialog owner;

    CloseDelayRunnable(FloatSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Visibility and clickability are set together here, so the button becomes usable when
        // this runs.
        owner.closeButton.setVisibility(View.VISIBLE);
        owner.closeButton.setClickable(true);
    }
}
