/*
 * Caches the medal grid, its container, and the grid adapter that UserHomeAdapter creates on the
 * first bind and reuses on later binds of a recycled row.
 */
package com.oblalio.settings.userinfo.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

final class MedalHolder implements View.OnClickListener {
    GridView gridView;
    ItemGridAdapter adapter;
    List medals;
    LinearLayout container;
    final UserHomeAdapter owner;

    MedalHolder(UserHomeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
