package com.oblalio.search.util;

import android.app.Activity;
import android.content.Intent;

import com.oblalio.search.SearchMoreActivity;

/**
 * Opens the search screen. The caller's class name goes along, so the search screen knows where
 * it was opened from.
 */
public final class SearchLauncher {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SearchMoreActivity.class);
        // The caller's fully qualified class name goes under the key "fromActivityName".
        intent.putExtra("fromActivityName", activity.getClass().getName());
        activity.startActivity(intent);
    }
}
