/*
 * On a tap, calls the barrage input's static selectSize with false, the small text size, passing
 * the view this listener was built with.
 */
package com.oblalio.game.view;

import android.view.View;

/**
 * Small barrage text.
 */
final class SmallSizeClickListener implements View.OnClickListener {

    final FullScreenBarrageSendlView view;

    SmallSizeClickListener(FullScreenBarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        FullScreenBarrageSendlView.selectSize(view, false);
    }
}
