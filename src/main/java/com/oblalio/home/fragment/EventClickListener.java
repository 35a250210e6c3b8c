/*
 * Click handler that ignores the clicked view and posts a CommEvent carrying code 9 on the default
 * EventBus, leaving any reaction to its subscribers.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.event.CommEvent;

import de.greenrobot.event.EventBus;

final class EventClickListener implements View.OnClickListener {
    final GameListFragment owner;

    EventClickListener(GameListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        EventBus.getDefault().post(new CommEvent(9));
    }
}
