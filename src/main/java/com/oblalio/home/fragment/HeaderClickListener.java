/*
 * Retry action for the status view: when RequestUtils.checkNetwork passes it reloads in mode 1,
 * which refreshes the filter rows and page one; otherwise the click does nothing.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class HeaderClickListener implements View.OnClickListener {
    final AllGameFragment owner;

    HeaderClickListener(AllGameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(RequestUtils.checkNetwork(this.owner.activity)) {
            this.owner.loadByMode(1);
        }

    }
}
