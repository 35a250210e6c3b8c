/*
 * Handles taps on the home game tab's search icon: it opens the search screen from the fragment's
 * activity, then records a statistics event whose fields are the app's channel name and an empty
 * string.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.search.util.SearchLauncher;

final class SearchClickListener implements View.OnClickListener {

    final HomeGameFragment fragment;

    SearchClickListener(HomeGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchLauncher.launch(fragment.getActivity());
        StatisticsReporter.report(fragment.getActivity(), AppConfig.CHANNEL_NAME, "", AppConfig.CHANNEL_NAME,
                AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME);
    }
}
