/*
 * Startup loader that reads the cached recommend response on a background thread, shows it on the
 * main thread, then starts the network request for the first page. Results pass through the
 * fragment's fields rather than the task result; AsyncTask runs onPostExecute only after
 * doInBackground returns, so the fields are ready when they are read.
 */
package com.oblalio.home.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.api.GameApi;
import com.oblalio.game.model.entity.RecommendTabData;
import com.oblalio.home.adapter.HomeVideoListAdapter;
import com.oblalio.home.recommend.HomeRecommendParser;
import com.oblalio.library.util.CommonUtils;

import java.util.ArrayList;

final class LoadCacheTask extends AsyncTask {
	final HomePageVideoFragment owner;

	@Override
	protected final Object doInBackground(Object... params) {
		// items is created only if it is missing, so FirstPageCallback has a list to fill when no
		// cache exists.
		if (owner.items == null) {
			owner.items = new ArrayList();
		}
		String cache = FileUtils2.readCacheFile(owner.context, "home_page_recommend_tab_data_infos");
		if (!TextUtils.isEmpty(cache)) {
			owner.hasCache = true;
			owner.dataResult = HomeRecommendParser.parseRecommend(owner.context, cache);
			owner.tabInfos = owner.dataResult.getTabInfos();
			owner.tabDetails = owner.dataResult.getTabDetails();
			// With a cache, items is replaced by the parsed item list.
			owner.items = owner.dataResult.getItems();
		} else {
			owner.dataResult = new RecommendTabData();
			owner.hasCache = false;
		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object object) {
		// The adapter is created here for cached data, so FirstPageCallback later reuses it
		// instead of binding a new one.
		if (owner.hasCache) {
			owner.banner.fillData(false, owner.dataResult.getBanners());
			owner.refreshRecyclerView();
			owner.listAdapter = new HomeVideoListAdapter(owner.activity,
					owner.items, AppConfig.CHANNEL_NAME, owner.listener);
			owner.listAdapter.init();
			owner.listAdapter.setTabData(owner.tabInfos, owner.tabDetails);
			owner.listView.bindAdapter(owner.listAdapter);
			owner.listView.setLoadMoreState(3);
			owner.listView.setLoadMoreEnabled(true);
		}
		// Offline, loading stops and the no-network state is shown when nothing is cached. Online,
		// the loading state is shown when nothing is cached and the first page is requested.
		if (!CommonUtils.isNetworkConnected(owner.activity)) {
			owner.loading = false;
			owner.listView.resetLoadingState();
			if (!owner.hasCache) {
				owner.showState(3);
			}
			owner.refreshLayout.setRefreshing(false);
		} else {
			owner.loading = true;
			if (!owner.hasCache) {
				owner.showState(0);
			}
			owner.refreshLayout.setRefreshing(true);
			GameApi.getHomeRecommendTab(owner.context,
					new FirstPageCallback(owner));
		}
	}

	public LoadCacheTask(HomePageVideoFragment fragment) {
		super();
		owner = fragment;
	}

}
