/*
 * Search button handler for GameTabFragment. It opens search through SearchLauncher from the
 * owner's activity, then reports an event through StatisticsReporter. The report passes the
 * activity, an empty string as the third argument and AppConfig.CHANNEL_NAME in the other five.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.search.util.SearchLauncher;

final class SearchOpenClickListener implements View.OnClickListener
{

    final GameTabFragment owner;

    SearchOpenClickListener( GameTabFragment gameTabFragment)
    {
        owner = gameTabFragment;
    }

    @Override
    public final void onClick(View view)
    {
        SearchLauncher.launch(owner.getActivity());

        StatisticsReporter.report(owner.getActivity(), AppConfig.CHANNEL_NAME, "", AppConfig.CHANNEL_NAME,
                AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME);
    }
}
