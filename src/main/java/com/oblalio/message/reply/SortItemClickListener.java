/*
 * Handles a pick in the sort popup. The popup is always dismissed, but only a position different
 * from the current sortMode is stored and triggers a reload; picking the current mode just closes
 * the popup.
 */
package com.oblalio.message.reply;

import android.view.View;
import android.widget.AdapterView;

final class SortItemClickListener implements AdapterView.OnItemClickListener {
    final ReplyActivity activity;

    SortItemClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.sortPopup != null) {
            activity.sortPopup.dismiss();
        }
        if (activity.sortMode != position) {
            activity.sortMode = position;
            ReplyActivity.reloadWithSort(activity);
        }
    }
}
