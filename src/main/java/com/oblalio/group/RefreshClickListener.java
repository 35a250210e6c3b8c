/*
 * Click listener that passes the held activity to GroupActivity.showScanModePopup on every click.
 */
package com.oblalio.group;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final GroupActivity activity;

    RefreshClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GroupActivity.showScanModePopup(activity);
    }
}
