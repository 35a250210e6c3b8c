/*
 * Each colour swatch gets its own instance with a fixed index. A tap passes that index to
 * selectColor of the full-screen barrage editor.
 */
package com.oblalio.game.view;

import android.view.View;

/**
 * Picks one of the barrage colours.
 */
final class ColorClickListener implements View.OnClickListener {

    final FullScreenBarrageSendlView view;
    private final int index;

    ColorClickListener(FullScreenBarrageSendlView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        view.selectColor(index);
    }
}
