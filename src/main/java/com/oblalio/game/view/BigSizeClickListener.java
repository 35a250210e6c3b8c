/*
 * Chooses the large barrage text size by calling selectSize with true on the owning full-screen
 * editor.
 */
package com.oblalio.game.view;

import android.view.View;

/**
 * Large barrage text.
 */
final class BigSizeClickListener implements View.OnClickListener {

    final FullScreenBarrageSendlView view;

    BigSizeClickListener(FullScreenBarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        FullScreenBarrageSendlView.selectSize(view, true);
    }
}
