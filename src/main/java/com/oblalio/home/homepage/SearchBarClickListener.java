/*
 * Opens search when the home header's search bar is tapped. The cast requires the header's context
 * to be an Activity, otherwise a ClassCastException is thrown.
 */
package com.oblalio.home.homepage;

import android.app.Activity;
import android.view.View;

import com.oblalio.search.util.SearchLauncher;

final class SearchBarClickListener implements View.OnClickListener {
	private final HomePageHeaderBannerView owner;

	SearchBarClickListener(HomePageHeaderBannerView view) {
		owner = view;
	}

    @Override
    public final void onClick(View v) {
    	  SearchLauncher.launch((Activity) owner.getContext());
    }
}
