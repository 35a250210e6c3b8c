/*
 * Click handler for one header row of a topic page. It passes its activity and SpecialItem to
 * SettingsNavigator.openSpecialItem when tapped.
 */
package com.oblalio.settings.listing;

import android.app.Activity;
import android.view.View;

import com.oblalio.settings.floatdialog.SettingsNavigator;
import com.oblalio.settings.special.bean.SpecialItem;

/**
 * Opens another topic from the header of a topic page.
 */
final class SpecialItemClickListener implements View.OnClickListener {
    private final Activity activity;
    private final SpecialItem item;

    SpecialItemClickListener(Activity activity, SpecialItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The item is fixed at construction, so each row opens its own topic.
        SettingsNavigator.openSpecialItem(activity, item);
    }
}
