package com.oblalio.game.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.oblalio.aini.LoginActivity;

/**
 * Typing a barrage needs a login: a touch on the input while logged out asks for it first.
 */
final class BarrageTouchListener implements View.OnTouchListener {

    final BarrageSendlView view;

    BarrageTouchListener(BarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // This is checked on finger up only. When checkLogin fails, returning true swallows the
        // touch, so the input gets no focus from it.
        if (!view.loggedIn && event.getAction() == MotionEvent.ACTION_UP) {
            if (LoginActivity.checkLogin((Activity) view.context, 1003)) {
                BarrageSendlView.setLoggedIn(view);
            } else {
                return true;
            }
        }
        return false;
    }
}
