/*
 * Forwards a tap on one label chip to the owning label view's listener, together with the view's
 * current title and the label this listener was built for.
 */
package com.oblalio.game.view;

import android.view.View;

import com.oblalio.game.data.entity.GameLabel;

/**
 * Hands a tapped label to the label view's listener.
 */
final class NormalLabelClickListener implements View.OnClickListener {

    final NormalGameLabelView view;
    private final GameLabel item;

    NormalLabelClickListener(NormalGameLabelView view, GameLabel item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // When no listener is set, the tap is ignored.
        if (view.listener != null) {
            view.listener.onLabelClick(view.title, item);
        }
    }
}
