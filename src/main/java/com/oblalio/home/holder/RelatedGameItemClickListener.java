/*
 * Routes a tap on a related-game grid cell: the item at the tapped position is read from the
 * holder's adapter and, when it is a SpecialItem, opened either as a chat or through
 * SettingsNavigator.
 */
package com.oblalio.home.holder;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.settings.floatdialog.SettingsNavigator;
import com.oblalio.settings.special.bean.SpecialItem;

final class RelatedGameItemClickListener implements AdapterView.OnItemClickListener {
    final RelatedGameHolder owner;

    RelatedGameItemClickListener(RelatedGameHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Object data = owner.adapter.getItem(position);
        if (data instanceof SpecialItem) {
            SpecialItem item = (SpecialItem) data;
            String type = item.getType();
            // Type "3" opens a chat for the item's target id; any other type, null included, goes
            // to openSpecialItem. Data that is not a SpecialItem is ignored.
            if ("3".equals(type)) {
                ChatLauncher.launch((Activity) owner.context, item.getTargetId());
            } else {
                Activity activity = (Activity) owner.context;
                SpecialItem data1 = (SpecialItem) data;
                String source = owner.sourceName;
                SettingsNavigator.openSpecialItem(activity, data1);
            }
        }
    }
}
