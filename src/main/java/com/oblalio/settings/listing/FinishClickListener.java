/*
 * Click handler that finishes the activity hosting the SpecialFragment, whatever the fragment's
 * loading state.
 */
package com.oblalio.settings.listing;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final SpecialFragment owner;

    FinishClickListener(SpecialFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.getActivity().finish();
    }
}
