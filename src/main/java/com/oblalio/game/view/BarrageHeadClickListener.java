/*
 * On an avatar tap while logged out, calls LoginActivity.checkLogin with request code 1003 and
 * marks the view logged in when that returns true.
 */
package com.oblalio.game.view;

import android.app.Activity;
import android.view.View;

import com.oblalio.aini.LoginActivity;

/**
 * The avatar asks for a login when logged out.
 */
final class BarrageHeadClickListener implements View.OnClickListener {

    final BarrageSendlView view;

    BarrageHeadClickListener(BarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The cast requires view.context to be an Activity.
        if (!view.loggedIn && LoginActivity.checkLogin((Activity) view.context, 1003)) {
            BarrageSendlView.setLoggedIn(view);
        }
    }
}
