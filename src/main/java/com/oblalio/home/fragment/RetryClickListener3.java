package com.oblalio.home.fragment;

import android.view.View;

/** 点击后重新请求数据 */
final class RetryClickListener3 implements View.OnClickListener {
	final HomeRssFragment	owner;
	RetryClickListener3(HomeRssFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		this.owner.requestServerData();
	}
}
