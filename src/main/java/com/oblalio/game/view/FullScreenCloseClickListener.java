/*
 * Closes the full-screen barrage editor on tap by calling its hide, the same call a tap on the
 * root area makes.
 */
package com.oblalio.game.view;

import android.view.View;

/**
 * Closes the editor.
 */
final class FullScreenCloseClickListener implements View.OnClickListener {

    final FullScreenBarrageSendlView view;

    FullScreenCloseClickListener(FullScreenBarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.hide();
    }
}
