/*
 * Opens the login screen when tapped, playing login_enter on the new screen and activity_keep on
 * the fragment's activity as the exit animation.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.aini.LoginActivity;
import com.oblalio.group.dd.R;

final class GameListLoginClickListener implements View.OnClickListener {
    final GameListFragment owner;

    GameListLoginClickListener(GameListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.start(owner.getActivity());
        owner.getActivity().overridePendingTransition(R.anim.login_enter, R.anim.activity_keep);
    }
}
