/*
 * Calls send on the full-screen barrage editor when its send button is tapped; all sending logic
 * lives in that view.
 */
package com.oblalio.game.view;

import android.view.View;

/**
 * Sends the typed barrage.
 */
final class FullScreenSendClickListener implements View.OnClickListener {

    final FullScreenBarrageSendlView view;

    FullScreenSendClickListener(FullScreenBarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.send();
    }
}
