/*
 * Postpones the update on click: stores "ok" under the "tobeupdatedlater" preference and finishes
 * the CappUpdate screen.
 */
package com.oblalio.settings.update;

import android.view.View;

import com.oblalio.library.util.PrefUtil;

final class UpdateLaterClickListener implements View.OnClickListener {
    final CappUpdate update;

    UpdateLaterClickListener(CappUpdate cappUpdate) {
        this.update = cappUpdate;
    }

    public final void onClick(View v) {
        PrefUtil.putString(this.update, "tobeupdatedlater", "ok");
        this.update.finish();
    }
}
