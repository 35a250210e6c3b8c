/*
 * Switches the full-screen editor's send button on each text change. Only onTextChanged acts; the
 * other two callbacks are empty.
 */
package com.oblalio.game.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button while the input holds text.
 */
final class FullScreenTextWatcher implements TextWatcher {

    final FullScreenBarrageSendlView view;

    FullScreenTextWatcher(FullScreenBarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text counts, so a single space also enables sending.
        FullScreenBarrageSendlView.updateSendButton(view, s.length() > 0);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
