/*
 * Runs the game search screen: searchEdit text is checked in search(), then sent through
 * SearchRequestManager, and replies fill resultList, which SearchResultAdapter shows in listView
 * above a footer view. While there are no results, the screen shows hot-word labels parsed from
 * cached JSON in preferences, or a placeholder layout when there are none. The game download
 * listener and the install receiver are registered in onResume and removed in onStop, and the
 * download-count receiver lives from onCreate to onDestroy. reportVisibleGames walks the outer
 * list and each row's nested game list, and reports games that are newly on screen and not
 * installed.
 */
package com.oblalio.search;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.game.download2.GameItemHolder;
import com.oblalio.game.api.GameApi;
import com.oblalio.group.dd.R;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.adapter.GameHotLabelAdapter;
import com.oblalio.search.adapter.ResultItemHolder;
import com.oblalio.search.adapter.SearchResultAdapter;
import com.oblalio.search.view.GameLabelView;
import com.oblalio.view.ToastDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Its many package-private fields and its final methods are used by helper listeners, receivers
 * and callbacks that are built with this activity, so changing their names or meaning affects
 * those helpers.
 */
public class SearchActivity extends BaseActivity {
	EditText searchEdit;
	private ImageView clearImg;
	private Button searchButton;
	private ListView listView;
	private RelativeLayout showRelat;
	private ProgressBar loadingBar;
	private RotateAnimation loadingAnimation;
	private LinearLayout noResultLayout;
	private TextView noResultText;
	private com.oblalio.game.download.DownloadManager gameMonitor;
	private com.oblalio.game.download.listener.GameDownloadListener gameStatusListener;
	private AsyncTask searchTask;
	private View homeGameDownView;
	private ImageView homeGameDownImg;
	private TextView homeGameDownNumber;
	private View moreDataView;
	Resources resources;
	LinearLayout showLinear;
	View gameHotView;
	private GameLabelView gameHotListView;// 显示热词
	private View gameHotHead;// 顶部标签
	private TextView searchTopNameTv;
	/**
	 * Holds the untrimmed text read by search(); showSearchResults and refreshSearch read it
	 * later.
	 */
	String keyword = "";
	/**
	 * This is the same list object given to resultAdapter in onCreate, so it is cleared in place
	 * and never replaced.
	 */
	List resultList = new ArrayList();
	/**
	 * Every search request sends page and pageSize, which start at 1 and 24; search() itself never
	 * changes page.
	 */
	private int page = 1;
	private int pageSize = 24;
	boolean loadMoreEnabled = true;
	boolean hasHotWords = true;
	Handler handler = null;
	/**
	 * When true, the next sensitive-word toast may show; search() sets it false and posts a task
	 * after toastDelay, so repeated taps do not stack toasts.
	 */
	boolean filterToastPending = true;
	/**
	 * Works the same way as filterToastPending, but for the empty-keyword toast.
	 */
	boolean emptyToastPending = true;
	boolean searchEnabled = true;
	/**
	 * The delay in milliseconds, 3000 here, before the posted follow-up task runs.
	 */
	int toastDelay = 3000;
	Map gameInfoMap = new HashMap();
	String hotWordJson = "";
	GameHotLabelAdapter hotGameAdapter;
	com.oblalio.search.adapter.SearchResultAdapter resultAdapter;
	/**
	 * Whether this list is null or empty decides if the hot labels or the placeholder showLinear
	 * is shown, both here and in resetResults.
	 */
	List hotGames = new ArrayList();
	private String initialKeyword = "";
	private BroadcastReceiver filterReceiver = new GameInstallReceiver(this);
	private BroadcastReceiver downloadCountReceiver = new RefreshReceiver(this);
	@SuppressLint({ "HandlerLeak" })
	Handler uiHandler = new SearchHandler(this, this);
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	BroadcastReceiver installReceiver = new EmptyReceiver(this);
	/**
	 * Holds the "outer:inner" position keys seen by the previous reportVisibleGames pass, so games
	 * still on screen are not reported twice.
	 */
	List exposedPositions = new ArrayList();
	/**
	 * It is set true at the end of onCreate and false in onStop, so onResume re-reports visible
	 * games only when the screen returns after a stop, not on its first resume.
	 */
	private boolean isShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		Intent intent = getIntent();
		if (intent != null) {
			// The extra may be missing and give null; TextUtils.isEmpty below treats null as
			// empty.
			this.initialKeyword = intent.getStringExtra("keyWork");
		}
		// The resize mode is set only when no keyword was passed in.
		if (TextUtils.isEmpty(this.initialKeyword)) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		resources = getResources();
		handler = new Handler();
		searchEdit = (EditText) findViewById(R.id.search_title_edt);
		clearImg = (ImageView) findViewById(R.id.search_clear_img);
		searchButton = (Button) findViewById(R.id.search_title_Btn);
		listView = (ListView) findViewById(R.id.search_listview);
		searchEdit.addTextChangedListener(searchTextWatcher);

		showRelat = (RelativeLayout) findViewById(R.id.search_show_relat);
		loadingBar = (ProgressBar) findViewById(R.id.search_loading_bar);
		noResultLayout = (LinearLayout) findViewById(R.id.search_no_reulst_linear);
		noResultText = (TextView) findViewById(R.id.search_no_result_tv);

		showLinear = (LinearLayout) findViewById(R.id.search_show_linear);
		homeGameDownView = findViewById(R.id.home_game_down_relat);
		homeGameDownView.setVisibility(View.VISIBLE);
		homeGameDownImg = (ImageView) findViewById(R.id.home_game_down_img);
		homeGameDownNumber = (TextView) findViewById(R.id.home_game_down_number);

		gameHotView = findViewById(R.id.game_hot_view);
		gameHotListView = (GameLabelView) findViewById(R.id.gamehot_listview);

		gameHotHead = findViewById(R.id.game_hot_head);
		searchTopNameTv = (TextView) findViewById(R.id.search_top_name_tv);

		// A hint saved in preferences wins; otherwise the built-in search_tv string is used.
		String search_tv = PrefUtil.getString(this, CountFormatter.SEARCH_HINT_KEY);
		if (!TextUtils.isEmpty(search_tv)) {
			searchEdit.setHint(search_tv);
		} else {
			searchEdit.setHint(resources.getString(R.string.search_tv));
		}
		moreDataView = getLayoutInflater().inflate(R.layout.more_data, null);
		// The footer starts hidden (state 3) and is added before setAdapter, which older ListView
		// versions require.
		setFooterState(3);
		((RelativeLayout) moreDataView.findViewById(R.id.more_top_relat)).setBackgroundColor(resources.getColor(R.color.color_eaeaea));
		listView.addFooterView(moreDataView);
		listView.setBackgroundResource(R.color.color_eaeaea);

		searchEdit.setOnKeyListener(new SearchEnterKeyListener(this));
		listView.setOnScrollListener(new ScrollListener(this));

		gameMonitor = com.oblalio.game.download.DownloadManager.getInstance(mActivity.getApplicationContext());
		loadingAnimation = MessageTextUtils.createRotateAnimation();

		// Asks for fresh hot words; the reply goes to ListDataCallback.
		com.oblalio.search.request.SearchRequestManager.getInstance().requestHotWords(getApplicationContext(), new ListDataCallback(this));
		setClearButtonVisible(false);
		findViewById(R.id.search_title_back_imgb).setOnClickListener(new RefreshClickListener(this));
		clearImg.setOnClickListener(new ClearTextClickListener(this));
		searchButton.setOnClickListener(new ResetSearchClickListener(this));
		gameStatusListener = new GameEventRelay(this);
		homeGameDownView.setOnClickListener(new OpenHomeClickListener(this));
		// The adapter shares resultList and gameInfoMap, so changes to them show after
		// notifyDataSetChanged.
		resultAdapter = new SearchResultAdapter(this, resultList, gameMonitor, gameInfoMap);
		listView.setAdapter(resultAdapter);
		if (!TextUtils.isEmpty(this.initialKeyword)) {
			// The watcher was added earlier, so this setText fires searchTextWatcher like typed
			// input would.
			searchEdit.setText(this.initialKeyword);
			searchEdit.setSelection(this.initialKeyword.length());
		}
		// Reads the cached hot-word JSON; it is parsed only when "status" is 0 (the default when
		// the key is absent). If parsing throws, hotGames keeps its initial empty list.
		hotWordJson = com.oblalio.library.util.PrefUtil.getString(mActivity, "search_games_hot_word_key");
		JSONObject hotWorObject;
		if (!TextUtils.isEmpty(hotWordJson)) {
			try {
				hotWorObject = new JSONObject(hotWordJson);
				int hotWordobj = hotWorObject.optInt("status", 0);
				if (hotWordobj == 0) {
					hotGames = com.oblalio.search.request.HotWordParser.parse(hotWorObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		searchTopNameTv.setTextColor(getResources().getColor(R.color.color_a8a8a8));
		searchTopNameTv.setText(R.string.search_game_hot);
		searchTopNameTv.setTextSize(15);
		gameHotHead.setBackgroundResource(getResources().getColor(R.color.transparent));
		// Exactly one of the placeholder and the hot-label view is shown, depending on whether any
		// hot words were parsed.
		if (hotGames == null || hotGames.isEmpty()) {
			showLinear.setVisibility(View.VISIBLE);
		} else {
			gameHotView.setVisibility(View.VISIBLE);
		}

		hotGameAdapter = new GameHotLabelAdapter(mActivity, hotGames);
		gameHotListView.setVerticalSpacing((int) getResources().getDimension(R.dimen.dp_10));
		gameHotListView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.dp_10));
		gameHotListView.setAdapter(hotGameAdapter);
		
		gameHotListView.setOnLabelClickListener(new ItemClickListener(this));
		
		gameHotListView.setSearchViewListener(new SearchViewListener(this));
		
		// Paired with the unregister call in onDestroy.
		registerReceiver(downloadCountReceiver, new IntentFilter(com.oblalio.game.download.DownloadButtonHelper.DOWNLOAD_CHANGE_ACTION));
		// Clearing the stored keyword makes the first refreshSearch call send its keyword even if
		// it matches an earlier session.
		PrefUtil.putString(this, "staticstics_search_keywork", "");
		isShown = true;

	}

	public final void setClearButtonVisible(boolean isShow) {
		if (isShow) {
			clearImg.setVisibility(View.VISIBLE);
		} else {
			clearImg.setVisibility(View.GONE);
		}
	}

	/**
	 * There are three paths. Blank or whitespace-only text resets the screen, and a filtered word
	 * stops the spinner and resets. Any other text clears old results and sends page and pageSize
	 * with SearchResultCallback. For example, "  " trims to empty and takes the first path, while
	 * " abc " is sent with its spaces.
	 */
	public final void search() {
		this.keyword = searchEdit.getText().toString();
		if (TextUtils.isEmpty(this.keyword.trim())) {
			resetResults();
			setClearButtonVisible(false);
			if (emptyToastPending) {
				ToastDialogs.showToast(this, resources.getString(R.string.search_empty_show));
				emptyToastPending = false;
				handler.postDelayed(new RefreshTask(this), toastDelay);
			}
		} else {
			// The button is swapped for a spinning progress bar; hideLoading swaps them back.
			searchButton.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			loadingBar.startAnimation(loadingAnimation);
			if (KeywordFilter.containsSensitiveWord(this.keyword)) {
				hideLoading();
				resetResults();
				if (filterToastPending) {
					ToastDialogs.showToast(this, resources.getString(R.string.search_fillter_show));
					filterToastPending = false;
					handler.postDelayed(new LoadTask(this), toastDelay);
				}
			} else {
				resultAdapter.setKeyword(this.keyword);
				setFooterState(3);
				resultList.clear();
				resultAdapter.setData(resultList);
				resultAdapter.notifyDataSetChanged();
				if (searchTask != null)
					searchTask.cancel(true);
				com.oblalio.search.request.SearchRequestManager.getInstance().search(getApplicationContext(), UserInfo.getUserId(this), this.keyword, "", page, pageSize, new SearchResultCallback(this));
			}
		}
	}

	public final void hideLoading() {
		searchButton.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		loadingBar.clearAnimation();
	}

	/**
	 * Called with the untrimmed keyword. When it is non-empty, the results list replaces the
	 * overlay; when it is empty, the hot or placeholder view comes back.
	 */
	public final void showSearchResults() {
		if (!TextUtils.isEmpty(this.keyword)) {
			showRelat.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			resetResults();
		}
	}

	/**
	 * The text is HTML-encoded before it goes into the coloured font tag, so a keyword like "a<b"
	 * is shown as typed instead of being read as markup by Html.fromHtml. Empty text resets the
	 * screen as a blank search would.
	 */
	public final void showNoResult(String text) {
		if (!TextUtils.isEmpty(text)) {
			gameHotView.setVisibility(View.GONE);
			showLinear.setVisibility(View.GONE);
			showRelat.setVisibility(View.VISIBLE);
			noResultLayout.setVisibility(View.VISIBLE);
			text = String.format(resources.getString(R.string.search_no_result_show), "<font color='#ff9d35'>" + TextUtils.htmlEncode(text) + "</font>");
			noResultText.setText(Html.fromHtml(text));
		} else {
			hideLoading();
			resetResults();
			setClearButtonVisible(false);
		}
	}

	/**
	 * Clears results and shows the overlay, with hot labels when hotGames has entries and the
	 * placeholder otherwise; the no-result message is always hidden.
	 */
	public final void resetResults() {
		resultList.clear();
		resultAdapter.notifyDataSetChanged();
		showRelat.setVisibility(View.VISIBLE);
		if (hotGames == null || hotGames.isEmpty()) {
			gameHotView.setVisibility(View.GONE);
			showLinear.setVisibility(View.VISIBLE);
		} else {
			gameHotView.setVisibility(View.VISIBLE);
			showLinear.setVisibility(View.GONE);
		}
		noResultLayout.setVisibility(View.GONE);
	}

	/**
	 * The registrations here are undone in onStop, so each visible period has exactly one
	 * registration.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (gameMonitor != null) {
			gameMonitor.registerListener(gameStatusListener);
		}
		if (filterReceiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.oblalio.group.dd.installed.app.success");
			intentFilter.addAction("com.oblalio.group.dd.installing.game");
			registerReceiver(filterReceiver, intentFilter);
		}
		if (resultAdapter != null) {
			resultAdapter.notifyDataSetChanged();
		}

		if (!isShown) {
			// Forgetting the old keys makes every game now on screen count as new, so they are
			// reported again after the return.
			exposedPositions.clear();
			reportVisibleGames();

		}
		refreshDownloadCount();
	}

	@Override
	public void onBackPressed() {
		exitSearch();
	}

	/**
	 * Opens the home screen first only when CommUtils.enabled is false, then hides the keyboard
	 * and closes this screen.
	 */
	public final void exitSearch() {
		if (!com.oblalio.comm.util.CommUtils.enabled) {
			com.oblalio.comm.util.AppNavigator.openHome(this);
		}
		hideKeyboard();
		finish();
	}

	@Override
	protected void onStop() {
		if (gameMonitor != null) {
			gameMonitor.unregisterListener(gameStatusListener);
		}
		if (filterReceiver != null) {
			unregisterReceiver(filterReceiver);
		}
		// Set before super.onStop so the next onResume knows the screen was stopped.
		isShown = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (downloadCountReceiver != null) {
			unregisterReceiver(downloadCountReceiver);
		}
		super.onDestroy();
	}

	final void hideKeyboard() {
		com.oblalio.library.util.CommonUtils.hideSoftInput(this, searchEdit);
	}

	/**
	 * The keyword is sent when it differs from the stored one or when hasHot is true, and then it
	 * is stored. For example, the stored value is "" after onCreate, so "abc" is sent; a second
	 * call with "abc" and hasHot false sends nothing.
	 */
	public final void refreshSearch(boolean hasHot) {
		if (!PrefUtil.getString(this, "staticstics_search_keywork").equals(keyword) || hasHot) {
			com.oblalio.search.request.SearchRequestManager.getInstance().submitSearchKeyword(this, UserInfo.getUserId(this), keyword, "", 1, "", new EmptySearchCallback(this));
			PrefUtil.putString(this, "staticstics_search_keywork", keyword);
		}
	}

	/**
	 * Only states 2 and 3 are handled. State 2 shows the footer with its no-more-data row, hiding
	 * the text and progress views, and state 3 hides the whole footer; other values leave it
	 * unchanged.
	 */
	private void setFooterState(int state) {
		if (state == 2) {
			moreDataView.setVisibility(View.VISIBLE);
			((LinearLayout) moreDataView.findViewById(R.id.more_loading_linear)).setVisibility(View.VISIBLE);
			((LinearLayout) moreDataView.findViewById(R.id.more_no_bottom_linear)).setVisibility(View.VISIBLE);
			((TextView) moreDataView.findViewById(R.id.more_data_tv)).setText(R.string.load_no_more);
			((TextView) moreDataView.findViewById(R.id.more_data_tv)).setVisibility(View.GONE);
			moreDataView.findViewById(R.id.more_data_progress).setVisibility(View.GONE);
		} else if (state == 3) {
			moreDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * A new result list is shown from its top.
	 */
	final void scrollLoadEnabled() {
		listView.setSelection(0);
	}

	static void postDelayedTask(SearchActivity activity) {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread; the task runs 100 ms later.
		new Handler().postDelayed(new ScrollLoadTask(activity), 100L);
	}

	// Reports games that became visible in the result list and are not installed yet.
	final void reportVisibleGames() {
		int top = listView.getFirstVisiblePosition();
		int bottom = listView.getLastVisiblePosition();
		int headerCount = listView.getHeaderViewsCount();
		Map gameBeans = new HashMap();
		List infoList = new ArrayList();
		ArrayList posList = new ArrayList();
		for (int pos = top; pos <= bottom; pos++) {
			// The child index is headerCount + pos - top, so the first visible position maps to
			// child headerCount; null children are skipped.
			View view = listView.getChildAt(headerCount + pos - top);
			if (view != null) {
				Object tag = view.getTag();
				if (tag != null && tag instanceof ResultItemHolder){
					ResultItemHolder resultHolder = (ResultItemHolder) tag;
						ListView gameListView = resultHolder.getGameListView();
						if (gameListView != null) {
							 int startPos = gameListView.getFirstVisiblePosition();
							 int endPos = gameListView.getLastVisiblePosition();
							 int headerCount2 = gameListView.getHeaderViewsCount();
						// The nested game list of each outer row is walked with the same index
						// rule.
						for (int myPos = startPos; myPos <= endPos; ++myPos) {
							View parT = gameListView.getChildAt(headerCount2 + myPos - startPos);
							if (parT != null) {
								Object holderObj = parT.getTag();
								if (holderObj != null && holderObj instanceof GameItemHolder) {
									GameItemHolder par = (GameItemHolder) holderObj;
									View itemView = par.getContentView();
									Rect rect = new Rect();
									itemView.getHitRect(rect);
									// getLocalVisibleRect returns true only when some part of the
									// item is on screen; it overwrites the rect that getHitRect
									// filled.
									boolean isVis= itemView.getLocalVisibleRect(rect);
									if(isVis){
										// The key joins both positions, such as "2:1" for the
										// second game in outer row 2.
										posList.add(pos + ":" + myPos);
										com.oblalio.game.data.model.GameInfo gameBean = par.getGame();
										// Keyed by the outer row position and the position within
										// the nested list, so games from different outer rows stay
										// apart.
										gameBeans.put(pos + ":" + myPos, gameBean);
									}
								}
							}
						}
					}
				}}}
		// The keys seen this pass are compared with exposedPositions from the last pass, and only
		// the resulting keys are looked up below.
		ArrayList updatedPositions = com.oblalio.home.util.CountFormatter.subtract(posList, exposedPositions);
		boolean isHavePkg = false;
		if (!updatedPositions.isEmpty()) {
			Iterator iter = updatedPositions.iterator();
			while (iter.hasNext()) {
				Object p = iter.next();
				com.oblalio.game.data.model.GameInfo game = (com.oblalio.game.data.model.GameInfo) gameBeans.get("" + p);
				if (game != null) {
					// Only games whose package is not installed are added, each as CHANNEL_NAME
					// followed by ":" and the game id.
					if (!com.oblalio.comm.util.FileUtils.isPackageInstalled(mActivity, game.getPackageName())) {
						isHavePkg = true;
						infoList.add(com.oblalio.comm.AppConfig.CHANNEL_NAME + ":" + game.getGameId());
					}
				}
			}
		}
		// This pass's keys become the baseline for the next call.
		exposedPositions.clear();
		exposedPositions.addAll(posList);
		if (!gameBeans.isEmpty())
			gameBeans.clear();
		if (!posList.isEmpty())
			posList.clear();
		if (isHavePkg) {
			String packageNames = "";
			if (infoList.size() > 0) {
				// Entries are joined with "|" and no trailing separator. For example, two entries
				// "c:1" and "c:2" give "c:1|c:2".
				for (int i = 0; i < infoList.size(); i++) {
					packageNames = packageNames + (String) infoList.get(i);
					if (i != infoList.size() - 1) {
						packageNames = packageNames + "|";
					}
				}

				String channelName = AppConfig.CHANNEL_NAME;
				// The exposure report goes out only when at least one uninstalled game was newly
				// seen.
				GameApi.reportGameExposure(0, "", packageNames);
				infoList.clear();
			}
		}
	}

	/**
	 * The badge shows the uninstalled download count only when it is above zero; otherwise it is
	 * hidden.
	 */
	final void refreshDownloadCount() {
		int gameDownloadCount = com.oblalio.game.download.DownloadButtonHelper.getUninstalledCount(mActivity.getApplicationContext());
		if (gameDownloadCount > 0) {
			homeGameDownNumber.setText(String.valueOf(gameDownloadCount));
			homeGameDownNumber.setVisibility(View.VISIBLE);
		} else {
			homeGameDownNumber.setVisibility(View.GONE);
		}
	}

}
