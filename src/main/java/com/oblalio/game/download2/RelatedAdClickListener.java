/*
 * Opens an ad banner's target when the banner view is tapped, passing the owning holder's context
 * and the ad to AppNavigator.handleHomeAction.
 */
package com.oblalio.game.download2;

import android.view.View;

import com.oblalio.comm.util.AppNavigator;
import com.oblalio.home.model.AdBannerItem;

final class RelatedAdClickListener implements View.OnClickListener {

    private final AdBannerItem adItem;
    /**
     * Package-private; only its context is read here.
     */
    final RelatedItemHolder owner;

    RelatedAdClickListener(RelatedItemHolder owner, AdBannerItem ad) {
        this.owner = owner;
        adItem = ad;
    }

    @Override
    public final void onClick(View v) {
        AppNavigator.handleHomeAction(owner.context, adItem);
    }

}
