/*
 * Passes a tap on the title's back icon to the activity's onBackPressed, so it acts like the
 * system back key.
 */
package com.oblalio.game.more;

import android.view.View;

/**
 * The title's back icon leaves the screen.
 */
final class BackButtonListener implements View.OnClickListener {

    final AllGameActivity activity;

    BackButtonListener(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
