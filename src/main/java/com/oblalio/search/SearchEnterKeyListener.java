/*
 * Runs a search when Enter is pressed in the view it is attached to: it hides the keyboard, then
 * calls search and refreshSearch(true) in that order.
 */
package com.oblalio.search;

import android.view.KeyEvent;
import android.view.View;

final class SearchEnterKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchEnterKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only on key-down, so one press runs the search once, not twice.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            activity.hideKeyboard();
            activity.search();
            activity.refreshSearch(true);
        }
        // Returns false even after handling Enter, so the event still reaches other handlers and
        // the view's default handling.
        return false;
    }
}
