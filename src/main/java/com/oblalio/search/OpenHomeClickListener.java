/*
 * Click listener that opens the home screen through HomeLauncher.openHome, passing the activity's
 * mActivity field.
 */
package com.oblalio.search;

import android.view.View;

import com.oblalio.game.launcher.HomeLauncher;

final class OpenHomeClickListener implements View.OnClickListener {
    final SearchActivity activity;

    OpenHomeClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeLauncher.openHome(activity.mActivity);
    }
}
