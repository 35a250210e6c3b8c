/*
 * Login button handler for GameFilterFragment's status view: starts LoginActivity from the
 * fragment's activity and swaps in the login_enter and activity_keep transition animations.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.aini.LoginActivity;
import com.oblalio.group.dd.R;

final class LoginClickListener implements View.OnClickListener
{

    final GameFilterFragment owner;

	LoginClickListener( GameFilterFragment newGameFragment)
	{
	    owner = newGameFragment;
	}

	public final void onClick(View view)
	{
		LoginActivity.start(owner.getActivity());
		owner.getActivity().overridePendingTransition(
                R.anim.login_enter, R.anim.activity_keep);
	}
}
