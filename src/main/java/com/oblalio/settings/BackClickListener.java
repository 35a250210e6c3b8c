/*
 * Click handler that finishes the RecordVideoListActivity it was built with, which closes the
 * record list screen.
 */
package com.oblalio.settings;

import android.view.View;

// 返回点击侦听器
final class BackClickListener implements View.OnClickListener {
    final RecordVideoListActivity activity;

    BackClickListener(RecordVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
