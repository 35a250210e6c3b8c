/*
 * Caches the experience text, level icon and gold views of the level row; it is set as the click
 * listener on both the level and gold layouts.
 */
package com.oblalio.settings.userinfo.adapter;

import android.view.View;
import android.widget.TextView;

import com.oblalio.view.LevelImageView;

final class LevelHolder implements View.OnClickListener {
    TextView expText;
    LevelImageView levelIcon;
    TextView goldText;
    View lvLayout;
    View goldLayout;
    final UserHomeAdapter owner;

    LevelHolder(UserHomeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
