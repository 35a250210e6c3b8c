/*
 * Supplies the two follow pages. FragmentPagerAdapter calls getItem only when its manager holds no
 * fragment for that position, so a new instance is made only then.
 */
package com.oblalio.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalio.home.fragment.GameLabelFragment;

/**
 * Page 0 the followed users, page 1 the game labels.
 */
final class MyAttentionPagerAdapter extends FragmentPagerAdapter {

	MyAttentionPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? new AttentionListFragment() : GameLabelFragment.newInstance();
	}

	@Override
	public int getCount() {
		// Must match the two cases in getItem and the two tabs of MyAttentionAndLabelActivity.
		return 2;
	}
}
