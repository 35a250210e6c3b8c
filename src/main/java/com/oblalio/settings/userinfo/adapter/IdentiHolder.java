/*
 * Caches the name text and icon of the identity row in the user home list.
 */
package com.oblalio.settings.userinfo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IdentiHolder {
    ImageView iconView;
    TextView nameText;
    final UserHomeAdapter owner;

    IdentiHolder(UserHomeAdapter adapter) {
        this.owner = adapter;
    }
}
