/*
 * Caches the views of a game row in the user home list, plus the row position that UserHomeAdapter
 * rewrites on each bind; it is registered as the whole row's click listener.
 */
package com.oblalio.settings.userinfo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalio.comm.util.DeviceInfo;

final class GameHolder implements View.OnClickListener {
    ImageView icon;
    TextView nameText;
    TextView areaText;
    TextView nicknameText;
    TextView noticeText;
    int position;
    View rootView;
    View divider;
    final UserHomeAdapter owner;

    GameHolder(UserHomeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        owner.userId.equals(DeviceInfo.getAppChannel(owner.context));
    }
}
