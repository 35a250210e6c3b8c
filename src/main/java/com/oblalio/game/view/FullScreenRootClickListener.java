package com.oblalio.game.view;

import android.view.View;

/**
 * A tap outside the controls closes the editor.
 */
final class FullScreenRootClickListener implements View.OnClickListener {

    /**
     * The editor that a tap on the root area closes.
     */
    final FullScreenBarrageSendlView view;

    FullScreenRootClickListener(FullScreenBarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Closing goes through hide(); nothing typed is sent from here.
        view.hide();
    }
}
