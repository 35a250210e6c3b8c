/*
 * On a tap, asks the full-screen barrage input to select position 1; the top and bottom listeners
 * pass 2 and 3 to the same method.
 */
package com.oblalio.game.view;

import android.view.View;

/**
 * Barrage scrolls through the middle.
 */
final class PositionImgClickListener implements View.OnClickListener {

    final FullScreenBarrageSendlView view;

    PositionImgClickListener(FullScreenBarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.selectPosition(1);
    }
}
