/*
 * Click handler for retry. It calls the fragment's reload and does no loading-state check of its
 * own.
 */
package com.oblalio.settings.listing;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final SpecialFragment owner;

    RetryClickListener(SpecialFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.reload();
    }
}
