/*
 * Cancels picture selection: resets the next-button count, clears every stored selection, and
 * finishes with RESULT_CANCELED and an empty intent.
 */
package com.oblalio.message.picselector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SelectPicActivity activity;

    BackClickListener(SelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	Intent localIntent = new Intent();
        SelectPicActivity.resetNextButton(activity);
        // This clears the static map for all keys, not only this activity's key.
        SelectPicActivity.clearSelectedPics();
        activity.setResult(Activity.RESULT_CANCELED, localIntent);
        activity.finish();
    }
}
