/*
 * Search screen with a keyword box, a history list and a tabbed pager of results. Typing, the
 * search button, Enter and history taps all lead to startSearch, which uses the searching flag to
 * block overlapping searches and then sends the request; updateResultFragments spreads the results
 * over the pager pages. refreshHistory rebuilds the history list from stored keywords plus hot
 * words, which come first from a cached preference JSON and then from a network request. The
 * keyboard state recorded in onPause decides, in onRestart and onResume, whether focus is removed
 * and then restored after a delay.
 */
package com.oblalio.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.statistics.ActionCodes;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.comm.util.AnimationUtil;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.bean.SearchKeywordItem;
import com.oblalio.home.helper.FooterHelper;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.search.bean.SearchDataHolder;
import com.oblalio.search.db.SearchHistoryStore;
import com.oblalio.search.fragment.GameResultFragment;
import com.oblalio.search.fragment.HotWordsFragment;
import com.oblalio.search.fragment.NewsResultFragment;
import com.oblalio.search.fragment.OtherResultFragment;
import com.oblalio.search.fragment.UserResultFragment;
import com.oblalio.search.request.HotWordParser;
import com.oblalio.search.request.SearchRequestManager;
import com.oblalio.search.view.adapter.SearchHistoryAdapter;
import com.oblalio.search.view.adapter.SearchPagerAdapter;
import com.oblalio.settings.userinfo.model.GameVideoInfo;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.view.PagerSlidingTabStrip;
import com.oblalio.view.ToastDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchMoreActivity extends BaseFragmentActivity implements OnPageChangeListener{

	private ListView historyListView;
	private SearchHistoryAdapter historyAdapter;
	private View networkErrorView,moreDataFooter;
	ViewPager viewPager;
	private SearchPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	EditText keywordEdit;
	ImageView clearImage;
	Button searchButton;
	RotateAnimation loadingAnimation;
	ProgressBar loadingBar;
	RelativeLayout searchMoreLayout;
	private LinearLayout showLayout;
	/**
	 * needRefresh is set in onRestart and consumed in onResume; inputWasHidden is true when
	 * onPause found the soft keyboard showing.
	 */
	private boolean needRefresh = false,inputWasHidden = false;
	private HotWordsFragment hotWordsFragment;
	private GameResultFragment gameFragment;
	private UserResultFragment userFragment;
	private NewsResultFragment newsFragment;
	private OtherResultFragment otherFragment;
	/**
	 * pageIndex is reset to 1 for each new search; pageSize is both the request size and the
	 * threshold for telling a fragment that more data exists.
	 */
	int pageIndex = 1,pageSize = 16;
	SearchDataHolder searchData;
	String keyword = "";
	private String searchType = "";
	Resources resources;
	View networkErrorLinear;
	/**
	 * searching blocks overlapping searches; each warning flag is true while its toast may be
	 * shown and stays false for warningDelay after the toast appears.
	 */
	boolean searching = false,lengthWarningShown = true,//搜索框的逻辑变量
			filterWarningShown = true,emptyWarningShown = true,canSearch = true;//单击事件
	/**
	 * Milliseconds, passed to postDelayed when warnings are re-enabled.
	 */
	int warningDelay = 3000;
	Handler delayHandler = null;
	String hotWordJson = "";
	/**
	 * cachedHistory holds the stored keywords; historyItems is the list given to the history
	 * adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<String> cachedHistory = new ArrayList<String>();
	private List<SearchKeywordItem> historyItems = new ArrayList<SearchKeywordItem>();
	/**
	 * onCreate may replace this list with the cached parse, and HotWordsCallback later refills it
	 * in place.
	 */
	List<SearchKeywordItem> hotWords = new ArrayList<SearchKeywordItem>();
	private List<Object> fragments = new ArrayList<Object>();
	private List<Object> resultItems = new ArrayList<Object>();
	List<GameInfo> gameItems = new ArrayList<GameInfo>();
	List<UserInfo> userItems = new ArrayList<UserInfo>();
	List<GameVideoInfo> settingItems = new ArrayList<GameVideoInfo>();
	List newsItems = new ArrayList();
	private String fromActivityName = "";
	private BroadcastReceiver gameInstallReceiver = new NetworkStateReceiver(this);
	Handler refreshHandler = new RefreshHandler(this, this);
	private TextWatcher keywordWatcher = new KeywordTextWatcher(this);

	/**
	 * Clears searching so the next startSearch call can send a request.
	 */
	static void finishSearching(SearchMoreActivity activity) {
		activity.searching = false;
	}

	/**
	 * Lets the sensitive-word toast appear again.
	 */
	static void enableFilterWarning(SearchMoreActivity activity) {
		activity.filterWarningShown = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchassort_activity);
		resources = getResources();
		delayHandler = new Handler();
		Intent intent = getIntent();
		// keyword is null when the extra is absent; that case falls into the reset branch below.
		keyword = intent.getStringExtra("keyword");
		searchType = intent.getStringExtra("type");
		// A missing or empty extra becomes an empty string, so onBackPressed compares against a
		// non-null value.
		fromActivityName = TextUtils.isEmpty(getIntent().getStringExtra("fromActivityName"))?""
				:getIntent().getStringExtra("fromActivityName");

		keywordEdit = (EditText) findViewById(R.id.search_title_edt);
		clearImage = (ImageView) findViewById(R.id.search_clear_img);
		searchButton = (Button) findViewById(R.id.search_title_Btn);
		// The watcher is attached before the initial keyword is set, so a keyword passed in the
		// intent starts a search straight away.
		keywordEdit.addTextChangedListener(keywordWatcher);

		loadingBar = (ProgressBar) findViewById(R.id.search_loading_bar);
		searchMoreLayout = (RelativeLayout) findViewById(R.id.search_more_relat);
		showLayout = (LinearLayout) findViewById(R.id.search_more_show_linear);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.search_tabstrip);
		viewPager = (ViewPager) findViewById(R.id.search_view_viewpage);
		historyListView = (ListView) findViewById(R.id.history_listview);
		networkErrorView = LayoutInflater.from(activity).inflate(R.layout.network_error_item, historyListView, false);
		networkErrorLinear = networkErrorView.findViewById(R.id.network_view_linear);
		moreDataFooter = LayoutInflater.from(this).inflate(R.layout.more_data, null);
		historyListView.addFooterView(moreDataFooter);
		//如果当时有网络，直接显示内容，如果没有网络，显示无网界面
		if (CommonUtils.isNetworkConnected(activity)) {
			// The network header is shown or hidden once here, based on connectivity at creation.
			networkErrorLinear.setVisibility(View.GONE);
		} else {
			networkErrorLinear.setVisibility(View.VISIBLE);
		}
		historyListView.addHeaderView(networkErrorView);

		String hint = resources.getString(R.string.search_edt_hit);
		keywordEdit.setHint(hint);
		//获取旋转动画
		loadingAnimation = MessageTextUtils.createRotateAnimation();
		
		// Example: keyword "abc" puts the cursor at 3.
		int selectionIndex = keyword == null? 0:keyword.length(); 
		if (!TextUtils.isEmpty(keyword)) {
			keywordEdit.setText(keyword+"");
			keywordEdit.setSelection(selectionIndex);
		}else {
			hideClearButton() ;
			hideLoading();
			resetSearchState() ;
		}

		findViewById(R.id.search_title_back_imgb).setOnClickListener(new BackClickListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		clearImage.setOnClickListener(new ClearInputClickListener(this));

		// Cached hot words from preferences are shown first; the JSON is parsed only when its
		// status is 0 or absent, and parse errors are printed and ignored.
		hotWordJson = PrefUtil.getString(activity, "search_games_hot_word_key");
		if (!TextUtils.isEmpty(hotWordJson)) {
			try {
				JSONObject itemJSON = new JSONObject(hotWordJson);
				int status = itemJSON.optInt("status", 0);
				if (status == 0) {
					hotWords = HotWordParser.parse(itemJSON);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The fresh request then replaces the cached words through HotWordsCallback.
		SearchRequestManager.getInstance().requestHotWords(getApplicationContext(),
				new HotWordsCallback(this));

		keywordEdit.setOnKeyListener(new EnterKeyListener(this));
		// This receiver is unregistered in onDestroy.
		ReceiverRegistry.register(activity, gameInstallReceiver,ReceiverRegistry.FILTER_ACTION);

		// Page order matters: page 0 is the hot-words page and the game, user, news and other
		// pages follow, which TabPageSwitchListener relies on by adding 1 to its index.
		fragments.clear();
		if (hotWordsFragment == null) {
			hotWordsFragment = new HotWordsFragment();
			hotWordsFragment.setTabChangeListener(new TabPageSwitchListener(this));
		}
		fragments.add(hotWordsFragment);
		if (gameFragment == null) {
			gameFragment = new GameResultFragment();
		}
		fragments.add(gameFragment);
		if (userFragment == null) {
			userFragment = new UserResultFragment();
		}
		fragments.add(userFragment);
		if (newsFragment == null) {
			newsFragment = new NewsResultFragment();
		}
		fragments.add(newsFragment);
		if (otherFragment == null) {
			otherFragment = new OtherResultFragment();
		}
		fragments.add(otherFragment);

		if (pagerAdapter == null) {
			pagerAdapter = new SearchPagerAdapter(this,getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
			// Keeping every adapter page alive means the fragments stay in place while
			// updateResultFragments and resetSearchState call them.
			viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		}else {
			pagerAdapter.setFragments(fragments);
			pagerAdapter.notifyDataSetChanged();
		}
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(this);

		tabStrip.setIndicatorOffset((float) CommonUtils.dpToPx(getApplicationContext(), (float) 33.0));
		// Each tab's width is ImageUtils.screenScale divided by the page count.
		tabStrip.setExpandedTabWidth(ImageUtils.screenScale/viewPager.getAdapter().getCount());
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(this);

	}

	/**
	 * 获取搜索记录
	 */
	final void refreshHistory() {
		// Both lists are rebuilt from scratch on every call, history from the store and hot words
		// from hotWords.
		if (cachedHistory != null) {
			cachedHistory.clear();
		}
		if (historyItems != null) {
			historyItems.clear();
		}
		List<String> historyList = SearchHistoryStore.getHistory(activity);
		if (historyList != null && historyList.size()>0) {
			cachedHistory.addAll(historyList);
		}
		// All hot words go into one leading item, then each stored keyword gets its own item;
		// example: hot words [a, b] and history [x, y] give three items, {a, b}, x, y.
		if (hotWords != null && hotWords.size()>0) {
			SearchKeywordItem item = new SearchKeywordItem();
			item.setKeywords(hotWords);
			historyItems.add(item);
		}

		if (cachedHistory != null && cachedHistory.size()>0) {
			for (int i = 0; i < cachedHistory.size(); i++) {
				SearchKeywordItem item = new SearchKeywordItem();
				item.setKeyword(cachedHistory.get(i));
				historyItems.add(item);
			}
		}

		// Footer state 2 is used when stored history exists and 3 when it is empty.
		if (historyList != null && historyList.size()>0) {
			FooterHelper.setFooterState(historyListView, moreDataFooter, 2, loadingAnimation);
		}else {
			FooterHelper.setFooterState(historyListView, moreDataFooter, 3, loadingAnimation);
		}
		// The adapter is built once around historyItems and only notified after that, since it
		// keeps that same list.
		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();
		}else {
			historyAdapter = new SearchHistoryAdapter(this, historyItems);
			historyAdapter.setActionListener(new HistoryActionListener(this));
			historyListView.setAdapter(historyAdapter);
		}
	}

	/**
	 * 热词根点击以后，存数据库，刷新历史
	 */
	public final void onKeywordSelected(String word, String type) {
		hideKeyboard();
		// The word is formatted and then capped at 30 characters, the same limit the text watcher
		// uses; example: a 35-character word keeps its first 30.
		word = AnimationUtil.formatKeyword(word);
		if (word.length()>30) {
			word = word.substring(0, 30);
		}
		// setText also fires KeywordTextWatcher, which starts the search for this word.
		keywordEdit.setText(word);
		keywordEdit.setSelection(word.length());
		// The word is saved before the history refresh so it shows in the rebuilt list.
		SearchHistoryStore.saveKeyword(activity, word);
		refreshHistory();
		// For CODE_812 the report carries the history size counted after this word was saved.
		if (ActionCodes.CODE_812 == type) {
			StatisticsReporter.report(this, AppConfig.CHANNEL_NAME,
					ActionCodes.CODE_812, AppConfig.CHANNEL_NAME, cachedHistory.size()+"", AppConfig.CHANNEL_NAME, word);
		}else if(ActionCodes.CODE_811 == type){
			StatisticsReporter.report(activity, AppConfig.CHANNEL_NAME,
					type, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, word);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	final void hideKeyboard() {
		CommonUtils.hideSoftInput(this, keywordEdit);
	}

	/**
	 * 按输入框内容开始搜索，搜索进行中时不重复触发
	 */
	static void startSearch(SearchMoreActivity activity) {
		// While a search is running this call does nothing; searching stays true until
		// finishSearching or one of the early-exit branches below clears it.
		if (!activity.searching) {
			activity.searching = true;
			activity.keyword = activity.keywordEdit.getText().toString();
			// The attempt is reported with the raw keyword before any check, so blank and filtered
			// inputs are reported too.
			StatisticsReporter.report(activity, AppConfig.CHANNEL_NAME,
					ActionCodes.CODE_801, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME
					, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, activity.keyword);
			// Whitespace-only text sends nothing and frees the searching flag.
			if (!TextUtils.isEmpty(activity.keyword.trim())) {
				if (!KeywordFilter.containsSensitiveWord(activity.keyword)) {
					// The search button is swapped for a spinning loading bar until hideLoading
					// reverses the swap.
					activity.searchButton.setVisibility(View.GONE);
					activity.loadingBar.setVisibility(View.VISIBLE);
					activity.loadingBar.startAnimation(activity.loadingAnimation);
					// Each new search starts at page 1 and asks for type "all" with pageSize
					// results.
					activity.pageIndex = 1;
					SearchRequestManager.getInstance().searchGames(activity.getApplicationContext(),
							UserInfo.getUserId(activity), activity.keyword, "all", activity.pageIndex, activity.pageSize,
							new MoreSearchCallback(activity));
				} else {// 搜索内容是被过滤的词，直接展示显示推荐的界面
					// A filtered word clears the results, frees the searching flag and shows a
					// throttled toast.
					activity.hideLoading();
					activity.resetSearchState();
					activity.searching = false;
					if (activity.filterWarningShown) {
						ToastDialogs.showToast(activity,
								activity.resources.getString(R.string.search_fillter_show));
						activity.filterWarningShown = false;
						// MoreLoadTask is run after warningDelay.
						activity.delayHandler.postDelayed(new MoreLoadTask(activity), activity.warningDelay);
					}
				}
			}else {
				activity.searching = false;
			}
		}
	}

	final void hideLoading() {
		// Reverses the loading swap made in startSearch.
		searchButton.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		loadingBar.clearAnimation();
	}

	static void hideSearchMoreLayout(SearchMoreActivity activity) {
		activity.searchMoreLayout.setVisibility(View.GONE);
	}

	static void handleSearchResult(SearchMoreActivity activity, String result) {
		// A non-empty result is only reported; an empty one hides the clear button and loading bar
		// and resets the results.
		if (!TextUtils.isEmpty(result)) {
			StatisticsReporter.report(activity, AppConfig.CHANNEL_NAME,
					ActionCodes.CODE_802, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME
					, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, result);
		} else {
			activity.hideClearButton();
			activity.hideLoading();
			activity.resetSearchState();
		}
	}

	static void showClearButton(SearchMoreActivity activity) {
		activity.clearImage.setVisibility(View.VISIBLE);
	}

	final void hideClearButton() {
		clearImage.setVisibility(View.GONE);
	}


	public final String getKeyword() {
		return keyword;
	}

	@Override
	public void onBackPressed() {
		// Coming from HomeActivity with CommUtils.enabled off opens the home screen first;
		// super.onBackPressed still runs afterwards in both cases.
		if (!CommUtils.enabled && HomeActivity.class.getName().equals(fromActivityName)) {
			AppNavigator.openHome(this);
			finish();
		}
		super.onBackPressed();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Focus is removed only when results exist and the keyboard was not showing at pause;
		// needRefresh then makes onResume restore it.
		if ( searchData != null && !inputWasHidden) {
			needRefresh = true;
			setInputFocus(false);
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			// Focus comes back 500 ms later through DelayedRefreshTask, RefreshHandler's message 4
			// and focusInput.
			refreshHandler.postDelayed(new DelayedRefreshTask(this), 500);
		}
		// History is rebuilt on every resume, so the list matches the store each time the screen
		// returns.
		refreshHistory() ;
	}

	static void focusInput(SearchMoreActivity activity) {
		activity.setInputFocus(true);
	}

	private void setInputFocus(boolean focus) {
		// Both focus flags are set together; focus is requested only when enabling.
		keywordEdit.setFocusable(focus);
		keywordEdit.setFocusableInTouchMode(focus);
		if (focus) {
			keywordEdit.requestFocus();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Context context = activity;
		EditText edit = keywordEdit;
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 只有软键盘正在显示时隐藏才会成功，此时重新显示并记录下来
		boolean shown;
		if (inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0)) {
			inputManager.showSoftInput(edit, 0);
			shown = true;
		} else {
			shown = false;
		}
		// inputWasHidden therefore means the keyboard was visible at pause, which onRestart reads.
		inputWasHidden = shown;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered through ReceiverRegistry.
		if (gameInstallReceiver != null) {
			unregisterReceiver(gameInstallReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	public final void updateResultFragments() {
		// Sizes default to 0 and lists to null when there is no search data, so each tab fragment
		// then gets null with a false more-data flag.
		int settingSize = 0,userSize = 0,gameSize = 0,newsSize = 0;
		List<GameInfo> games = null;
		List<UserInfo> users = null;
		List<GameVideoInfo> settings = null;
		List news = null;
		if (searchData != null) {
			gameSize = searchData.getGames() == null? 0: searchData.getGames().size();
			userSize = searchData.getUsers() == null? 0: searchData.getUsers().size();
			settingSize = searchData.getSettings() == null? 0: searchData.getSettings().size();
			newsSize = searchData.getNews() == null? 0: searchData.getNews().size();

			games = searchData.getGames();
			users = searchData.getUsers();
			settings = searchData.getSettings();
			news = searchData.getNews();
		}

		
		// The first page gets a summary: the first game, user, setting and news item, with at most
		// one game and one user, up to two settings and all news.
		if (hotWordsFragment != null) {
			resultItems.clear();
			gameItems.clear();
			userItems.clear();
			settingItems.clear();
			newsItems.clear();
			//填充ViewPager的第一页
			if (gameSize > 0) {
				resultItems.add(games.get(0));
				gameItems.add(games.get(0));
			}
			if (userSize > 0) {
				resultItems.add(users.get(0));
				userItems.add(users.get(0));
			}
			if (settingSize > 0) {
				resultItems.add(settings.get(0));
				// Example: three settings add only the first two to settingItems; one setting adds
				// just that one.
				if (settingSize >= 2) {
					settingItems.add(settings.get(0));
					settingItems.add(settings.get(1));
				}else {
					settingItems.add(settings.get(0));
				}
			}
			if (newsSize > 0) {
				resultItems.add(news.get(0));
				newsItems.addAll(news);
			}
			int count = newsItems == null ? 0 : newsItems.size();
			// An empty news list reports CODE_802 with the current keyword.
			if (count == 0) {
				StatisticsReporter.report(this, AppConfig.CHANNEL_NAME,
						ActionCodes.CODE_802, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME
						, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, keyword);
			}
			// A list of pageSize or more items, 16 by default, marks more data as available; 15
			// items do not.
			hotWordsFragment.setData(newsItems,newsSize >= pageSize);
			hotWordsFragment.setData(resultItems,gameItems,userItems,settingItems);
			hotWordsFragment.refresh();
		}


		// The tab pages receive whole lists: the game and user lists go to their fragments, the
		// settings list to newsFragment and the news list to otherFragment.
		if (gameFragment != null) {
			gameFragment.setData(games,gameSize >= pageSize);
			gameFragment.refresh();
		}
		if (userFragment != null) {
			userFragment.setData(users,userSize >= pageSize);
			userFragment.refresh();
		}
		if (newsFragment != null) {
			newsFragment.setData(settings,settingSize >= pageSize);
			newsFragment.refresh();
		}
		if (otherFragment != null) {
			otherFragment.setData(news,newsSize >= pageSize);
			otherFragment.refresh();
		}
		
	}
	
	/**
	 * 重置搜索状态
	 */
	final void resetSearchState() {
		// Clears the keyword and every result fragment and shows the default layouts; called for
		// empty input, filtered words and empty results.
		keyword = "";
		searchMoreLayout.setVisibility(View.VISIBLE);
		showLayout.setVisibility(View.VISIBLE);
		if (hotWordsFragment != null) {
			hotWordsFragment.clear();
		}
		if (gameFragment != null) {
			gameFragment.clear();
		}
		if (userFragment != null) {
			userFragment.clear();
		}
		if (newsFragment != null) {
			newsFragment.clear();
		}
		if (otherFragment != null) {
			otherFragment.clear();
		}
	}
	
	public final void requestSearch() {
		// Sends a search with the intent's type; EmptyResultCallback discards the response.
		SearchRequestManager.getInstance().searchGames(this, 
				UserInfo.getUserId(this), keyword, searchType, 2, "",
				new EmptyResultCallback(this));
	}

	public final void loadHotWords(String word) {
		// Saves word to the search history through SaveKeywordTask on TaskExecutor's executor.
		TaskExecutor.getExecutor().execute(new SaveKeywordTask(this, word));
	}
}
