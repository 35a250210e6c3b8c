/*
 * Click handler bound to the request-friend row in SettingFragment. It keeps a reference to that
 * fragment.
 */
package com.oblalio.settings;

import android.view.View;

final class RequestFriendClickListener implements View.OnClickListener {

    final SettingFragment fragment;

    RequestFriendClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
