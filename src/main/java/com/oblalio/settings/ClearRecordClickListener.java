/*
 * Handles the clear-records tap. It builds a WemeTipsDialog with confirm and cancel texts and
 * passes it a ClearConfirmListener, which does the actual clearing.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.view.WemeTipsDialog;

// 清空记录点击侦听
final class ClearRecordClickListener implements View.OnClickListener {
    final RecordVideoListActivity activity;

    ClearRecordClickListener(RecordVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WemeTipsDialog dialog = new WemeTipsDialog(activity.context, activity.context.getResources().getString(R.string.show_clear_recorder), new ClearConfirmListener(this), (byte) 0);
        dialog.setConfirmText(activity.context.getResources().getString(R.string.modify_clear_text));
        dialog.setCancelText(activity.context.getResources().getString(R.string.set_btn_cancelbtn_text));
        // The dialog is freshly built on each click, so the list is cleared only after the user
        // confirms.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
