/*
 * Pager adapter whose pages live in a SparseArrayCompat keyed by each fragment's
 * getNormalIconResId, so page positions follow ascending key order, not insertion order. setupTabs
 * adds the topic list page, plus the notice and news pages when the channel has tab types 8 or 16,
 * then fills the title, icon and tab-type arrays under the same keys. Because every array shares
 * the fragments' keys, the per-position getters return arrays aligned with the pages.
 */
package com.oblalio.group;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.util.SparseIntArray;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.util.AppLog;
import com.oblalio.group.feed.GroupNewsFragment;
import com.oblalio.group.feed.GroupNoticeFragment;
import com.oblalio.group.feed.TopicListFragment;
import com.oblalio.home.TabInfo;

/**
 * 群组页面适配器类
 */
public class GroupPagerAdapter extends FragmentPagerAdapter {

	private static final String TAG = GroupPagerAdapter.class.getSimpleName();

	/**
	 * 群页面fragment集合,key --- onfragment  ，value--- fragment
	 */
	private SparseArrayCompat fragments = new SparseArrayCompat();
	/**
	 * These arrays are filled together in setupTabs with the same keys as fragments, so valueAt(i)
	 * in each belongs to page i.
	 */
	private SparseArrayCompat titles = new SparseArrayCompat();
	private SparseIntArray iconIds = new SparseIntArray();
	private SparseIntArray selectedIconIds = new SparseIntArray();
	private SparseIntArray unselectedIconIds = new SparseIntArray();
	private SparseIntArray tabTypes = new SparseIntArray();

	public GroupPagerAdapter(Context context, FragmentManager fm, Channel channel) {
		super(fm);
		setupTabs(context, channel);
	}
	
	/**
	 * 给标签页赋值
	 */
	public final void setupTabs(Context context, Channel channel) {
		// Pages already made are kept when the channel is set again, so the pager keeps its
		// fragments.
		//话题列表
		if (fragments.get(-1) == null) {
			TopicListFragment topicList = new TopicListFragment();
			fragments.put(topicList.getNormalIconResId(), topicList);
		}

		if (channel.hasTabType(8) && fragments.get(8) == null) {
			GroupNoticeFragment notice = new GroupNoticeFragment();
			fragments.put(notice.getNormalIconResId(), notice);
		}

		if (channel.hasTabType(16) && fragments.get(16) == null) {
			GroupNewsFragment news = new GroupNewsFragment();
			fragments.put(news.getNormalIconResId(), news);
		}
		
		//征集
		if (channel.hasTabType(32)) {
		}
		
		// The loop rewrites the entries for every page on each call, so titles come from the
		// context passed in and the tab types stay in step with fragments.
		final int len = fragments.size();
		for(int i = 0; i < len; i++) {
			final int key = fragments.keyAt(i);
			final TabInfo fragment = (TabInfo) fragments.valueAt(i);

			// 标签名字
			titles.put(key, context.getString(fragment.getTitleResId()));
			iconIds.put(key, fragment.getEssenceCount());
			selectedIconIds.put(key, fragment.getRewardCount());
			unselectedIconIds.put(key, fragment.getOfferRewardCount());
			tabTypes.put(key, fragment.getTabType());
		}
	}
	
	/**
	 * Values come out in key order; e.g. with keys 8 and 16, index 0 holds key 8's value.
	 */
	public final int[] getIconIds() {
		final int size = iconIds.size();
		final int[] resIds = new int[size];
		for(int i = 0; i < size; i++) {
			resIds[i] = iconIds.valueAt(i);
		}
		return resIds;
	}

	public final int[] getSelectedIconIds() {
		final int len = selectedIconIds.size();
		final int[] resIds = new int[len];
		for(int i = 0; i < len; i++) {
			resIds[i] = selectedIconIds.valueAt(i);
		}
		return resIds;
	}
	
	/**
	 * Maps a pager position to its key and then to the fragment; a page that is not a
	 * GroupBaseFragment throws a ClassCastException naming its class.
	 */
	public final GroupBaseFragment getGroupFragment(int position) {
		final int key = getKeyAt(position);
		final GroupTabPage fragment = (GroupTabPage) fragments.get(key);
		AppLog.logInfo(TAG, "", "KEY AND FRAGMENT # " + key + "," + fragment + ",," + position);
		if (fragment instanceof GroupBaseFragment) {
			return (GroupBaseFragment) fragment;
		} else {
			throw new ClassCastException(new StringBuilder(fragment.getClass().getSimpleName()).append(" " +
					"should extends GroupBaseFragment ").toString());
		}
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * The title is looked up by the key at position, so it matches the page getItem returns.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		final int key = fragments.keyAt(position);
		return (CharSequence) titles.get(key);
	}
	
	/**
	 * Returns the stored fragment rather than creating one, so each page keeps a single instance.
	 */
	@Override
	public Fragment getItem(int position) {
		return getGroupFragment(position);
	}
	
	public final int getKeyAt(int position) {
		return fragments.keyAt(position);
	}
	
	/**
	 * Inverse of getKeyAt; a key with no page gives a negative index.
	 */
	public final int getPositionOfKey(int key) {
		return fragments.indexOfKey(key);
	}
	
	/**
	 * The live array is returned, so callers that change it change the pages.
	 */
	public final SparseArrayCompat getFragmentArray() {
		return fragments;
	}
	
	/**
	 * Sized by fragments but read from tabTypes, which holds the same keys.
	 */
	public final int[] getTabTypes() {
		final int len = fragments.size();
		final int[] types = new int[len];
		for(int i = 0; i < len; i++) {
			types[i] = tabTypes.valueAt(i);
		}
		return types;
	}
	
	/**
	 * A key with no entry returns 0, SparseIntArray's default.
	 */
	public final int getTabType(int key) {
		return tabTypes.get(key);
	}

	/**
	 * Page index of a channel tab type (8 notice, 16 news), which is the page's key; negative
	 * when the channel has no such tab.
	 */
	public final int indexOfType(int type) {
		return fragments.indexOfKey(type);
	}

	public final String[] getTabTitles() {
		final int len = titles.size();
		final String[] result = new String[len];
		for(int i = 0; i < len; i++) {
			result[i] = (String) titles.valueAt(i);
		}
		return result;
	}

	/**
	 * Ids of the pages' list views, which the swipe refresh layout checks for scrolling.
	 */
	public final int[] getAllScrollViews() {
		return getTabTypes();
	}

	/**
	 * One-element array holding the tab type stored under key.
	 */
	public final int[] getScrollViews(int key) {
		return new int[] { tabTypes.get(key) };
	}

}
