package com.oblalio.home.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Game rows of the "my games" and treasure-box lists, reported under the given source name.
 */
public class GameListAdapter extends GameAdapter {

    /**
     * Style 1 hides the ranking badge. This constructor keeps the default channel source name.
     */
    public GameListAdapter(Activity activity, List games) {
        super(activity, games, 1);
    }

    public GameListAdapter(FragmentActivity activity, String sourceName, List games) {
        super(activity, games, 1);
        this.sourceName = sourceName;
    }
}
