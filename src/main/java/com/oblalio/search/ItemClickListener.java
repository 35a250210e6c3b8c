/*
 * Handles a tap on a hot-game label: it hides the keyboard, puts the label's formatted name into
 * the search box and runs a search.
 */
package com.oblalio.search;

import android.view.View;

import com.oblalio.comm.util.AnimationUtil;
import com.oblalio.game.data.entity.GameLabel;
import com.oblalio.search.view.OnLabelClickListener;

final class ItemClickListener implements OnLabelClickListener {
    final SearchActivity activity;

    ItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLabelClick(View view, int i) {
        activity.hideKeyboard();
        // i is the tapped label's position in activity.hotGames; the name goes through
        // AnimationUtil.formatKeyword before it is used.
        String text = AnimationUtil.formatKeyword(((GameLabel) activity.hotGames.get(i)).getName());
        activity.searchEdit.setText(text);
        // The cursor moves to the end of the inserted text before search() runs.
        activity.searchEdit.setSelection(text.length());
        activity.search();
    }
}
