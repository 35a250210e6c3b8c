/*
 * Click handler for the status view's network button; requestServerData itself re-checks loading
 * and connectivity.
 */
package com.oblalio.home.fragment;

import android.view.View;

/** 点击后重新请求数据 */
final class HomeRssReloadClickListener implements View.OnClickListener {
	final HomeRssFragment	owner;
	HomeRssReloadClickListener(HomeRssFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		this.owner.requestServerData();
	}
}
