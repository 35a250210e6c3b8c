/*
 * Sends the full-screen barrage from the keyboard. The send or done action, or an Enter key press,
 * calls send and is consumed.
 */
package com.oblalio.game.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send action sends the barrage.
 */
final class FullScreenEditorActionListener implements TextView.OnEditorActionListener {

    final FullScreenBarrageSendlView view;

    FullScreenEditorActionListener(FullScreenBarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the key-down of Enter counts, so one press sends once. The event may be null for
        // plain editor actions.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            view.send();
            return true;
        }
        // False leaves other actions to the text view's default handling.
        return false;
    }
}
