/*
 * Finishes selection when the next or send button is clicked, returning the stored paths through
 * returnSelectedPics.
 */
package com.oblalio.message.picselector;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final SelectPicActivity activity;

    NextClickListener(SelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.returnSelectedPics();
    }
}
