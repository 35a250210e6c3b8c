/*
 * Caches the icon and title views of one cell in an ItemGridAdapter grid.
 */
package com.oblalio.settings.userinfo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GridItemHolder {
    ImageView iconView;
    TextView titleText;
    final ItemGridAdapter owner;

    GridItemHolder(ItemGridAdapter adapter) {
        this.owner = adapter;
    }
}
