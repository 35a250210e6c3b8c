package com.oblalio.home.fragment;

import com.oblalio.message.main.callback.PanelCallback;

final class GameTabPageCallback implements PanelCallback {

	final HomeGameFragment fragment;
	GameTabPageCallback(HomeGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		fragment.viewPager.setCurrentItem(fragment.gameFragment.getPageType());
	}
}
