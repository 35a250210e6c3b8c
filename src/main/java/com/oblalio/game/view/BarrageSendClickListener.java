/*
 * Calls send on the owning BarrageSendlView when the send button is tapped; all sending logic
 * lives in that view.
 */
package com.oblalio.game.view;

import android.view.View;

/**
 * Sends the typed barrage.
 */
final class BarrageSendClickListener implements View.OnClickListener {

    final BarrageSendlView view;

    BarrageSendClickListener(BarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.send();
    }
}
