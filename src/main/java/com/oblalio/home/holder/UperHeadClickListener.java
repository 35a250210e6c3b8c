/*
 * Opens the page behind a tapped uploader avatar: in mode 0 the uploader's user home, in mode 1 a
 * chat for the item's group. Nothing happens before an item is bound or for any other mode.
 */
package com.oblalio.home.holder;

import android.app.Activity;
import android.view.View;

import com.oblalio.home.HomeActivity;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.settings.floatdialog.SettingsNavigator;

final class UperHeadClickListener implements View.OnClickListener {
    final UperVideoHolder holder;

    UperHeadClickListener(UperVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (holder.item != null) {
            switch (holder.mode) {
                case 0:
                    // HomeActivity's class name is passed along to openUserHome, and the context
                    // is cast to Activity here.
                    SettingsNavigator.openUserHome((Activity) holder.context, holder.item.getUperId(), null, HomeActivity.class.getName());
                    break;
                case 1:
                    ChatLauncher.launch((Activity) holder.context, holder.item.getGroupId());
                    break;
            }
        }
    }
}
