/*
 * On a tap, asks the full-screen barrage input to select position 2, between the middle's 1 and
 * the bottom's 3.
 */
package com.oblalio.game.view;

import android.view.View;

/**
 * Barrage stays at the top.
 */
final class PositionTopClickListener implements View.OnClickListener {

    final FullScreenBarrageSendlView view;

    PositionTopClickListener(FullScreenBarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.selectPosition(2);
    }
}
