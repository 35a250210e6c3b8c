/*
 * On a tap, asks the full-screen barrage input to select position 3; the top and middle listeners
 * pass 2 and 1 to the same method.
 */
package com.oblalio.game.view;

import android.view.View;

/**
 * Barrage stays at the bottom.
 */
final class PositionBottomClickListener implements View.OnClickListener {

    final FullScreenBarrageSendlView view;

    PositionBottomClickListener(FullScreenBarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.selectPosition(3);
    }
}
