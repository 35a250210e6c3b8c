/*
 * Click handler for a reload button. It calls RecordVideoListActivity.reloadData to fetch the
 * record list again.
 */
package com.oblalio.settings;

import android.view.View;

final class ReloadButtonClickListener implements View.OnClickListener {
    final RecordVideoListActivity activity;

    ReloadButtonClickListener(RecordVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 重新加载数据
        RecordVideoListActivity.reloadData(activity);
    }
}
