/*
 * Updates the send icon of the owning BarrageSendlView after every text change. Only onTextChanged
 * acts; the other two callbacks are empty.
 */
package com.oblalio.game.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Highlights the send icon while the input holds text.
 */
final class BarrageTextWatcher implements TextWatcher {

    final BarrageSendlView view;

    BarrageTextWatcher(BarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text counts, so a lone space also lights the icon.
        BarrageSendlView.updateSendButton(view, s.length() > 0);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
