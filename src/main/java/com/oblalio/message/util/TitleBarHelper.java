package com.oblalio.message.util;

import android.content.Context;
import android.view.View;

import com.oblalio.view.NewMyListView;

/**
 * Ties a screen's title bar to its list: a tap on the bar brings the list back to its top.
 */
public final class TitleBarHelper {
    private TitleBarHelper() {
    }

    public static void adjust(Context context, View titleBar, NewMyListView listView) {
        // Replaces any click listener the title bar already had.
        titleBar.setOnClickListener(new ScrollTopClickListener(listView));
    }

    static final class ScrollTopClickListener implements View.OnClickListener {
        final NewMyListView listView;

        ScrollTopClickListener(NewMyListView listView) {
            // Held as long as the title bar keeps this listener.
            this.listView = listView;
        }

        @Override
        public void onClick(View v) {
            listView.setSelection(0);
        }
    }
}
