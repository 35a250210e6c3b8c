package com.oblalio.settings.update;

final class HideProgressRunnable implements Runnable {
    final CappUpdate update;

    HideProgressRunnable(CappUpdate cappUpdate) {
        this.update = cappUpdate;
    }

    public final void run() {
        this.update.progressBar.setVisibility(8);
        this.update.progressText.setVisibility(8);
        this.update.buttonLayout.setVisibility(0);
    }
}
