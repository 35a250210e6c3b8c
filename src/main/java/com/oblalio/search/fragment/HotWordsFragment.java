/*
 * Summary page of a search. It keeps four lists, one per kind of result. buildRows puts each
 * non-empty list under a section title whose "more" link names the page for that kind. The setData
 * overloads only store data; clear, or a later refresh, rebuilds the rows.
 */
package com.oblalio.search.fragment;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.group.dd.R;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合页：每类结果的前几条，各带一个"更多"跳到该类的页
 */
public class HotWordsFragment extends SearchResultFragment {

	private final List<GameInfo> games = new ArrayList<GameInfo>();
	private final List<UserInfo> users = new ArrayList<UserInfo>();
	private final List<GameVideoInfo> settings = new ArrayList<GameVideoInfo>();
	private final List news = new ArrayList();

	/**
	 * Stored in the base class field that SectionMoreClickListener reads when a "more" link is
	 * tapped.
	 */
	public void setTabChangeListener(TabChangeListener listener) {
		this.tabChangeListener = listener;
	}

	/**
	 * Replaces only the video list; games, users and programmes keep their earlier data.
	 */
	public void setData(List newsItems, boolean hasMore) {
		news.clear();
		addAll(news, newsItems);
	}

	/**
	 * all holds the first item of every kind; the other lists the items of each kind shown here.
	 */
	public void setData(List all, List<GameInfo> gameItems, List<UserInfo> userItems, List<GameVideoInfo> settingItems) {
		games.clear();
		addAll(games, gameItems);
		users.clear();
		addAll(users, userItems);
		settings.clear();
		addAll(settings, settingItems);
	}

	public void clear() {
		games.clear();
		users.clear();
		settings.clear();
		news.clear();
		refresh();
	}

	@Override
	void buildRows(List rows) {
		// The page numbers passed here are the indices the "more" links hand to the listener: 0
		// games, 1 users, 2 programmes, 3 videos.
		addSection(rows, R.string.search_tab_game, 0, games);
		addSection(rows, R.string.search_tab_user, 1, users);
		addSection(rows, R.string.search_tab_setting, 2, settings);
		addSection(rows, R.string.search_tab_video, 3, news);
	}

	/**
	 * A list with no items adds no title either. For example, with two games and no users, the
	 * rows are the games title, then the two games, then the programme section if that list has
	 * items.
	 */
	private static void addSection(List rows, int title, int page, List items) {
		if (!items.isEmpty()) {
			rows.add(new SearchRowAdapter.Section(title, page));
			rows.addAll(items);
		}
	}
}
