/*
 * Switches the CappUpdate screen from download progress to its buttons, hiding the progress bar
 * and text and showing the button layout.
 */
package com.oblalio.settings.update;

import android.view.View;

final class HideProgressRunnable implements Runnable {
    final CappUpdate update;

    HideProgressRunnable(CappUpdate cappUpdate) {
        this.update = cappUpdate;
    }

    public final void run() {
        this.update.progressBar.setVisibility(View.GONE);
        this.update.progressText.setVisibility(View.GONE);
        this.update.buttonLayout.setVisibility(View.VISIBLE);
    }
}
