/*
 * Another reload click handler. It also calls RecordVideoListActivity.reloadData for the same
 * activity.
 */
package com.oblalio.settings;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final RecordVideoListActivity activity;

    ReloadClickListener(RecordVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 重新加载数据
        RecordVideoListActivity.reloadData(activity);
    }
}
