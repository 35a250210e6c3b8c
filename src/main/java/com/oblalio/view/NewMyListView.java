/*
 * A ListView with a pull-to-refresh header, a load-more footer and scroll events passed on to
 * registered listeners. The constructor inflates an item bar and a header, measures the header and
 * hides it with a negative top padding, then adds a footer. Touch events move headState through
 * its states while the list is at its top. Releasing in the release-to-refresh state calls
 * OnPullListener.onRefresh, and the caller later resets the header with resetLoadingState or
 * resetHeader. When scrolling stops with the last row on screen, onScroll state handling calls
 * onLoadMore, and the caller drives the footer through setLoadMoreState.
 */
package com.oblalio.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;
import com.oblalio.group.dd.Styleable;
import com.oblalio.home.ScrollListener;
import com.oblalio.library.util.CommonUtils;

public class NewMyListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states used by onTouchEvent. While headState is RELEASE_TO_REFRESHING or REFRESHING,
	 * move events are ignored until something sets the state back to DONE.
	 */
	private static final int HEAD_STATE_RELEASE_TO_REFRESH = 0;
	private static final int HEAD_STATE_PULL_TO_REFRESH = 1;
	private static final int HEAD_STATE_RELEASE_TO_REFRESHING = 2;
	private static final int HEAD_STATE_REFRESHING = 4;
	private static final int HEAD_STATE_DONE = 3;
	/**
	 * Footer states accepted by setLoadMoreState: LOADING and LOADED show the footer, DONE hides
	 * it and DESTROY removes it from the list.
	 */
	private static final int LOAD_MORE_STATE_LOADING = 1;
	private static final int LOAD_MORE_STATE_LOADED = 2;

	/**
	 * Holds the last value passed to setLoadMoreState, even one that matches no footer state, and
	 * is returned by getLoadMoreState.
	 */
	private int loadMoreState = LOAD_MORE_STATE_DONE;
	private static final int LOAD_MORE_STATE_DONE = 0x003;

	private static final int LOAD_MORE_STATE_DESTROY = 0x00a;

	private int pendingCount = 0;
	/**
	 * When true, ImageLoader is paused while a finger drags the list and resumed when scrolling
	 * stops.
	 */
	private boolean scrollCallbackEnabled;
	private boolean scrollEnabled = true;
	/**
	 * When false, dispatchTouchEvent consumes every ACTION_MOVE, so the list neither scrolls nor
	 * tracks a pull.
	 */
	private boolean touchMoveEnabled = true;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView progressTextView;
	private String progressText;
	private String releaseLabel = "";
	private String pullLabel = "";
	private String loadingLabel = "";
	private boolean headerEnabled = true;
	private boolean loadMoreEnabled = true;
	private LayoutInflater inflater;
	private OnPullListener listener;
	private LinearLayout headView;// 下拉刷新头布局
	private LinearLayout noNetworkLayout;
	private TextView headTipsText;
	private RelativeLayout headContentLayout;
	private View moreView;
	private View moreLineView;
	private RotateAnimation flipUpAnimation, flipDownAnimation;
	private RotateAnimation loadingAnimation;
	/**
	 * Measured height of the header in pixels. It is the hidden offset used for the header's top
	 * padding and also the pull threshold in onTouchEvent.
	 */
	private int headHeight;
	private int headWidth;
	private int headState;
	/**
	 * Y of the touch that started the current pull; each move measures its distance from here.
	 */
	private int touchStartY;
	private boolean pullReleased;
	private boolean touchDown;
	/**
	 * First visible adapter position from the last onScroll; atTop is true exactly when this is 0.
	 */
	private int scrollPosition;
	private boolean atTop;
	private PullStateListener stateListener;
	private ImageLoader imageLoader;
	private View itemBarView;
	/**
	 * Extra scroll listeners keyed by the caller's view hash code; the key is passed back to each
	 * listener on every callback.
	 */
	SparseArrayCompat<ScrollListener> scrollListeners = new SparseArrayCompat<ScrollListener>();
	/**
	 * Registered and unregistered on an Activity by registerNetworkReceiver and
	 * unregisterNetworkReceiver.
	 */
	private BroadcastReceiver networkReceiver = new NetworkReceiver(this);


	public NewMyListView(Context context) {
		super(context, null);
	}

	public NewMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute index 0 of Styleable.attrs turns the pull header on or off, and it defaults to
		// on. In edit mode nothing below runs, so the views stay null.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				Styleable.attrs);
		headerEnabled = ta.getBoolean(0, true);
		ta.recycle();
		if(!isInEditMode()){
			pullLabel = getContext().getResources().getString(
					R.string.pull_to_refresh_pull_label);
			releaseLabel = getContext().getResources().getString(
					R.string.pull_to_refresh_release_label);
			loadingLabel = getContext().getResources().getString(
					R.string.pull_to_refresh_loading);

			inflater = LayoutInflater.from(context);
			itemBarView = (LinearLayout) inflater.inflate(R.layout.listview_item_bar, null);
			headView = (LinearLayout) inflater.inflate(R.layout.head, null);
			noNetworkLayout = (LinearLayout) headView.findViewById(R.id.head_nonetwork_linear);
			arrowImage = (ImageView) headView
					.findViewById(R.id.head_arrowImageView);

			headTipsText = (TextView) headView
					.findViewById(R.id.head_tipsTextView);
			headContentLayout = (RelativeLayout) headView.findViewById(R.id.head_contentLayout);

			// The header is measured by hand before it is attached: a top padding of minus its
			// height hides it, and headHeight is also the pull threshold in onTouchEvent.
			LinearLayout head = headView;
			ViewGroup.LayoutParams lp = head.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			// The header is not attached yet, so it is measured with an unspecified width and,
			// unless its layout height is fixed, an unspecified height.
			int childWidthSpec = getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
					lp.width);
			int lpHeight = lp.height;
			int childHeightSpec;
			if (lpHeight > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
						MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
			}
			head.measure(childWidthSpec, childHeightSpec);
			headHeight = headView.getMeasuredHeight();
			headWidth = headView.getMeasuredWidth();
			// With a top padding of -headHeight the header is drawn fully above its own bounds.
			// resetHeader restores this padding, and showNoNetwork sets it to 0 to show the
			// header.
			headView.setPadding(0, -headHeight, 0, 0);
			headView.invalidate();
			// The item bar is the first header row, so the pull header sits below it.
			addHeaderView(itemBarView);
			Log.v("size", "width:" + headWidth + " height:" + headHeight);
			if (headerEnabled) {
				// A null data object and isSelectable false keep the pull header from being
				// selected or clicked as a list item.
				addHeaderView(headView, null, false);
			}
			moreView = inflater.inflate(R.layout.more_data, null);
			moreLineView = moreView.findViewById(R.id.more_line_view);
			setMoreLineVisibility(View.GONE);
			addFooterView(moreView);
			// The list listens to its own scrolling; bindAdapter sets this listener again before
			// any adapter is attached.
			setOnScrollListener(this);

			// Arrow flips of 150 ms about the centre. setFillAfter keeps the arrow at its final
			// angle when the flip ends.
			flipUpAnimation = new RotateAnimation(0, -180,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			flipUpAnimation.setInterpolator(new LinearInterpolator());
			flipUpAnimation.setDuration(150);
			flipUpAnimation.setFillAfter(true);
			flipDownAnimation = new RotateAnimation(-180, 0,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			flipDownAnimation.setInterpolator(new LinearInterpolator());
			flipDownAnimation.setDuration(150);
			flipDownAnimation.setFillAfter(true);

			loadingAnimation = createLoadingAnimation();
			setHeadState(HEAD_STATE_DONE);
			// atTop stays false until the first onScroll or setOnPullListener, so no pull is
			// tracked before then.
			atTop = false;
			imageLoader = ImageLoader.getInstance();
		}
	}

	/**
	 * One turn every 800 ms about the view's centre, repeated until cleared.
	 */
	public static RotateAnimation createLoadingAnimation() {
		RotateAnimation anim = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(800);
		anim.setRepeatCount(RotateAnimation.INFINITE);
		anim.setRepeatMode(RotateAnimation.RESTART);
		anim.setInterpolator(new LinearInterpolator());
		return anim;
	}

	/**
	 * The listener is stored under viewHashCode, and put replaces any listener already held under
	 * that key.
	 */
	public final void putScrollCallback(int viewHashCode, ScrollListener scrollListener) {
		int indexOfValue = scrollListeners.indexOfValue(scrollListener);

		if(indexOfValue <= 0){
			scrollListeners.put(viewHashCode, scrollListener);
		}
	}

	public final void hideItemBar(){
		RelativeLayout relativeLayout = (RelativeLayout) itemBarView.findViewById(R.id.id_listview_item_bar_relat);
		relativeLayout.setVisibility(View.GONE);
	}
	public final LinearLayout getHeadView(){
		return headView;
	}

	public final void setHeadBackground(int drawableRes) {
		headContentLayout.setBackgroundResource(drawableRes);
	}

	public final void setHeadDefaultBackground() {
		headView.setBackgroundResource(R.color.color_eaeaea);
	}

	public final void enableScrollCallback() {
		scrollCallbackEnabled = true;
	}

	public final void setMoreBackground(int drawableRes){
		if(moreView != null){
			moreView.findViewById(R.id.more_top_relat).setBackgroundResource(drawableRes);
		}
	}

	public final void setHeaderEnabled(boolean enabled) {
		headerEnabled = enabled;
	}

	public final void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			atTop = true;
		} else {
			atTop = false;
		}
		scrollPosition = firstVisibleItem;
		if (listener != null) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (scrollListeners != null) {
			int size = scrollListeners.size();
			// Listeners are visited in key order. A null entry is skipped, not removed.
			for (int i = 0; i < size; i++) {
				int key = scrollListeners.keyAt(i);
				ScrollListener scrollListener = scrollListeners.get(key);
				if(scrollListener == null){
					continue;
				}
				scrollListener.onScrollRange(view, firstVisibleItem,
						visibleItemCount, totalItemCount, key);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (SCROLL_STATE_IDLE == scrollState) {
			if (scrollCallbackEnabled) {
				imageLoader.resume();
			}
			// getCount includes header and footer rows. For example, 20 items with 2 headers and 1
			// footer give 23, so onLoadMore fires when position 22 (the footer) is the last
			// visible one.
			if (getLastVisiblePosition() == getCount() - 1 && listener != null && loadMoreEnabled) {
				listener.onLoadMore();
			}
			// Stopping at the top returns the header to DONE, whatever state the pull left it in.
			if (getFirstVisiblePosition() == 0) {
				headState = HEAD_STATE_DONE;
			}
		}
		if (SCROLL_STATE_TOUCH_SCROLL == scrollState && scrollCallbackEnabled) {
			imageLoader.pause();
		}

		if (listener != null) {
			listener.onScrollStateChanged(view, scrollState);
		}

		if (scrollListeners != null) {
			int size = scrollListeners.size();
			for (int i = 0; i < size; i++) {
				int key = scrollListeners.keyAt(i);
				ScrollListener scrollListener = scrollListeners.get(key);
				if(scrollListener == null){
					continue;
				}
				scrollListener.onScrollPosition(view, scrollState, key);
			}
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pull tracking runs only when the first visible position is 0 and the header is enabled.
		// Otherwise only the touch flags are cleared on release.
		if (atTop && headerEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The touchDown guard keeps a second down event from moving the pull's start
				// point.
				if (scrollPosition == 0 && !touchDown) {
					touchDown = true;
					touchStartY = (int) event.getY();
					performClick();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				AppLog.logInfo("roman", "", "NewMyListView=======state # "
						+ headState);
				// A release short of the threshold goes back to DONE. A release past it goes to
				// RELEASE_TO_REFRESHING and asks the listener to refresh. The first branch sets
				// DONE, so the second cannot also run.
				if (headState == HEAD_STATE_PULL_TO_REFRESH) {
					setHeadState(HEAD_STATE_DONE);
				}
				if (headState == HEAD_STATE_RELEASE_TO_REFRESH) {
					setHeadState(HEAD_STATE_RELEASE_TO_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				touchDown = false;
				pullReleased = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				// If the down event came before the list reached its top, the first move there
				// becomes the start of the pull.
				if (!touchDown && scrollPosition == 0) {
					touchDown = true;
					touchStartY = y;
				}
				if (headState != HEAD_STATE_RELEASE_TO_REFRESHING && touchDown
						&& headState != HEAD_STATE_REFRESHING) {
					if (headState == HEAD_STATE_RELEASE_TO_REFRESH) {
						setSelection(0);
						// Half the finger distance is compared with headHeight. With headHeight
						// 60, a 100 px drag gives 50, so the state drops back to PULL_TO_REFRESH;
						// a drag back above the start gives DONE.
						if ((y - touchStartY) / 2 < headHeight
								&& y - touchStartY > 0) {
							setHeadState(HEAD_STATE_PULL_TO_REFRESH);
						} else if (y - touchStartY <= 0) {
							setHeadState(HEAD_STATE_DONE);
						}
					}
					if (headState == HEAD_STATE_PULL_TO_REFRESH) {
						setSelection(0);
						// With headHeight 60, a 130 px drag gives 130/2 = 65, which reaches the
						// threshold and sets RELEASE_TO_REFRESH. Integer division means 119 px
						// gives 59, which does not.
						if ((y - touchStartY) / 2 >= headHeight) {
							setHeadState(HEAD_STATE_RELEASE_TO_REFRESH);
							pullReleased = true;
						} else if (y - touchStartY <= 0) {
							setHeadState(HEAD_STATE_DONE);
						}
					}
					// This check comes last, so a move from DONE only reaches PULL_TO_REFRESH.
					// Crossing the threshold needs a later move.
					if (headState == HEAD_STATE_DONE) {
						if(y - touchStartY > 0){
							setHeadState(HEAD_STATE_PULL_TO_REFRESH);
						}
					}
				}
				break;
			default:
				break;
			}
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchDown = false;
				pullReleased = false;
				break;
			}
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!touchMoveEnabled) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Set by showNoNetwork and cleared by resetHeader.
	 */
	boolean noNetworkShown;

	/**
	 * Hides the header again and resets the no-network row, arrow and tip text. The header
	 * background set by showNoNetwork is left as it is.
	 */
	public final void resetHeader() {
		headView.setPadding(0, -headHeight, 0, 0);
		noNetworkLayout.setVisibility(View.GONE);
		noNetworkShown = false;
		arrowImage.clearAnimation();
		arrowImage.setImageResource(R.drawable.pull_load_more);
		headTipsText.setText(pullLabel);
	}

	public final void setOnPullListener(OnPullListener listener) {
		this.listener = listener;
		// Marks the list as at its top, so a pull can start before any scroll callback has
		// arrived.
		atTop = true;
	}

	/**
	 * Returns the header to DONE, so new pulls are tracked, and hides any progress views set
	 * through setProgressViews.
	 */
	public final void resetLoadingState() {
		setHeadState(HEAD_STATE_DONE);
		hideProgress();
	}

	public void bindAdapter(BaseAdapter adapter) {
		setOnScrollListener(this);
		super.setAdapter(adapter);
	}

	/**
	 * A null view or an empty text leaves the earlier value in place, so a later call can replace
	 * one part only.
	 */
	public final void setProgressViews(ProgressBar progressBar,
			TextView progressTextView, String progressText) {
		if (progressBar != null) {
			this.progressBar = progressBar;
		}

		if (progressTextView != null) {
			this.progressTextView = progressTextView;
		}

		if (!TextUtils.isEmpty(progressText)) {
			this.progressText = progressText;
		}
	}

	public final void hideProgress() {
		if (progressBar != null) {
			progressBar.clearAnimation();
			progressBar.setVisibility(View.GONE);
		}
		if (progressTextView != null) {
			// The text view shows the stored progress text, which is null if none was ever set.
			progressTextView.setText(progressText);
		}
	}

	public final void showNoNetwork() {
		// Acts only when CommonUtils reports no connection. Zero top padding makes the whole
		// header visible with the no-network row.
		if(!CommonUtils.isNetworkConnected(getContext())){
			headView.setPadding(0, 0, 0, 0);
			headContentLayout.setBackgroundResource(R.color.color_fff9e1);
			noNetworkLayout.setVisibility(View.VISIBLE);
			noNetworkShown = true;
		}
	}

	public final View getMoreView()
	{
	return moreView;
	}

	/***
	 * <p>Description: 加载view的相关变化操作（显示，加载过程，加载结束后不显示）</p>
	 * @param visibleState
	 */
	public final void setLoadMoreState(int visibleState)
	{
		// Only LOADING starts the spinner animation. LOADED and DONE hide and stop it, DESTROY
		// removes the footer, and any other value is just stored.
		AppLog.logDebug("NewMyListView", "changeLoadMoreView visibleState: " + visibleState);
		loadMoreState = visibleState;
		if(visibleState == LOAD_MORE_STATE_LOADING){
			moreView.setVisibility(View.VISIBLE);
			moreView.findViewById(R.id.more_default_view).setVisibility(View.VISIBLE);
			((LinearLayout)moreView.findViewById(R.id.more_loading_linear)).setVisibility(View.VISIBLE);
			((LinearLayout)moreView.findViewById(R.id.footview_empty_layout)).setVisibility(View.GONE);
			((LinearLayout)moreView.findViewById(R.id.more_no_bottom_linear)).setVisibility(View.GONE);
			((TextView)moreView.findViewById(R.id.more_data_tv)).setVisibility(View.GONE);
			((TextView)moreView.findViewById(R.id.more_data_tv)).setText(R.string.pull_to_refresh_refreshing_label);
			moreView.findViewById(R.id.more_data_progress).setVisibility(
					View.VISIBLE);
			moreView.findViewById(R.id.more_data_progress).startAnimation(
					loadingAnimation);
		}
		else if (visibleState == LOAD_MORE_STATE_LOADED) {
			moreView.setVisibility(View.VISIBLE);
			((LinearLayout)moreView.findViewById(R.id.more_loading_linear)).setVisibility(View.VISIBLE);
			moreView.findViewById(R.id.more_default_view).setVisibility(View.VISIBLE);
			((LinearLayout)moreView.findViewById(R.id.footview_empty_layout)).setVisibility(View.GONE);
			((LinearLayout)moreView.findViewById(R.id.more_no_bottom_linear)).setVisibility(View.VISIBLE);
			((TextView)moreView.findViewById(R.id.more_data_tv)).setText(R.string.load_no_more);
			((TextView)moreView.findViewById(R.id.more_data_tv)).setVisibility(View.GONE);
			moreView.findViewById(R.id.more_data_progress).setVisibility(View.GONE);
			moreView.findViewById(R.id.more_data_progress).clearAnimation();
		} else if (visibleState == LOAD_MORE_STATE_DONE) {
			// The footer view stays in the list but is GONE, and its default row is INVISIBLE.
			moreView.setVisibility(View.GONE);
			moreView.findViewById(R.id.more_default_view).setVisibility(View.INVISIBLE);
			moreView.findViewById(R.id.more_data_progress).setVisibility(View.GONE);
			moreView.findViewById(R.id.more_data_progress).clearAnimation();
		} else if(visibleState == LOAD_MORE_STATE_DESTROY){
			// After removal moreView is still held, so later state calls change a view that is no
			// longer in the list.
			removeFooterView(moreView);
		}
	}
	/***
	 * <p>Title: getLoadMoreState</p>
	 * <p>Description: 获取更多加载view的状态</p>
	 */
	public final int getLoadMoreState()
	{
	return loadMoreState;
	}

	/***
	 * <p>Title: showEmptyFooter</p>
	 * <p>Description: 显示空数据时的底部提示</p>
	 */
	public final void showEmptyFooter(String emptyTips) {
		// Shows the empty tip and image and hides the loading and no-more rows and the divider
		// line; loadMoreState is left unchanged.
		moreView.setVisibility(View.VISIBLE);
		moreLineView.setVisibility(View.GONE);
		((LinearLayout)moreView.findViewById(R.id.footview_empty_layout)).setVisibility(View.VISIBLE);
		((LinearLayout)moreView.findViewById(R.id.more_loading_linear)).setVisibility(View.GONE);
		((LinearLayout)moreView.findViewById(R.id.more_no_bottom_linear)).setVisibility(View.GONE);
		((ImageView)moreView.findViewById(R.id.footview_empty_imageV)).setImageResource(R.drawable.so_fast);
		((TextView)moreView.findViewById(R.id.footview_empty_textV)).setText(emptyTips);
	}

	/***
	 * <p>Title: setEmptyHeight</p>
	 * <p>Description: 设置空页面对应的高度</p>
	 * @param height
	 */
	public final void setEmptyHeight(int height)
	{
	  if (this.moreView != null)
	  {
	    LinearLayout emptyLayout = (LinearLayout)this.moreView.findViewById(R.id.footview_empty_linear);
	    // New LinearLayout params replace any margins set earlier. The layout is made INVISIBLE,
	    // so it keeps its height without drawing.
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
	    emptyLayout.setLayoutParams(layoutParams);
	    emptyLayout.setVisibility(View.INVISIBLE);
	  }
	}

	/**
	 * Top margin of the empty footer, in pixels.
	 */
	public final void setEmptyTopMargin(int topMargin) {
		if (this.moreView != null) {
			LinearLayout emptyLayout = (LinearLayout) this.moreView.findViewById(R.id.footview_empty_linear);
			// The empty layout's existing params must be margin params, or the cast fails.
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) emptyLayout.getLayoutParams();
			layoutParams.topMargin = topMargin;
			emptyLayout.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Hides the load-more footer until the first page has loaded.
	 */
	public final void initFooter() {
		setLoadMoreState(LOAD_MORE_STATE_DONE);
	}

	/**
	 * Mode 0 loads more when the footer at the bottom is reached; other modes do not.
	 */
	public final void setLoadMode(int loadMode) {
		// Only mode 0 enables onLoadMore; every other value disables it.
		setLoadMoreEnabled(loadMode == 0);
	}

	/**
	 * One-pixel divider of the given colour resource.
	 */
	public final void setDividerColorRes(int colorRes) {
		// The resource is resolved to a colour first, and the divider height is fixed at 1 px.
		setDivider(new ColorDrawable(getResources().getColor(colorRes)));
		setDividerHeight(1);
	}

	public final void setSelectorColor(int color) {
		setSelector(new ColorDrawable(color));
	}

	public final void setMoreLineVisibility(int visibility){
		moreLineView.setVisibility(visibility);
	}

	/**
	 * The receiver listens for connectivity changes, unlock and screen-on. It must be unregistered
	 * on the same Activity.
	 */
	public final void registerNetworkReceiver(Activity requestActivity) {
		IntentFilter homeIntent = new IntentFilter();
		homeIntent.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		homeIntent.addAction("android.intent.action.USER_PRESENT");
		homeIntent.addAction("android.intent.action.SCREEN_ON");
		requestActivity.registerReceiver(networkReceiver, homeIntent);
	}

	public final void unregisterNetworkReceiver(Activity requestActivity) {
		// Calling this without a matching register makes Activity.unregisterReceiver throw
		// IllegalArgumentException.
		if(requestActivity != null && networkReceiver != null){
			requestActivity.unregisterReceiver(networkReceiver);
		}
	}
	
	private void setHeadState(int state)  
	{  
	    // Every head state change in this class goes through here.
	    this.headState = state;  
	    if (this.stateListener != null) {
	    	PullStateListener pullStateListener = this.stateListener;
	    }
	  }
}
