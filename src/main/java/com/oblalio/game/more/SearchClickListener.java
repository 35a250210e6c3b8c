/*
 * Opens SearchActivity on tap through an explicit intent that carries no extras; the all-games
 * activity builds the intent and starts it.
 */
package com.oblalio.game.more;

import android.content.Intent;
import android.view.View;

import com.oblalio.search.SearchActivity;

/**
 * The search icon opens the search screen.
 */
final class SearchClickListener implements View.OnClickListener {

    final AllGameActivity activity;

    SearchClickListener(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
