/*
 * Shows a category screen with a title bar and a pager holding a single GameLabelFragment. The
 * fragment goes into fragmentMap under key 0, and CategoryPagerAdapter is given that same map.
 * Back and search taps go to listeners that receive this activity. Whenever visible is false as
 * the activity resumes, a SortResumeTask is posted 100 ms later. The page-change and scroll
 * callbacks have empty bodies.
 */
package com.oblalio.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.game.view.CustomViewPager;
import com.oblalio.group.dd.R;
import com.oblalio.home.CategoryPagerAdapter;
import com.oblalio.home.ScrollListener;
import com.oblalio.home.fragment.GameLabelFragment;

public class SortFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, ScrollListener {

	/**
	 * Starts false, so the first onResume after creation also posts SortResumeTask, not only a
	 * return after onStop.
	 */
	private boolean visible;
	private ImageButton backButton;
	private TextView titleView;
	private FrameLayout optionsLayout;
	private TextView optionsView;
	CustomViewPager contentPager;

	CategoryPagerAdapter pagerAdapter;
	/**
	 * Keyed by page position; the adapter receives this map itself, so the entries put here are
	 * the ones it pages over.
	 */
	private SparseArrayCompat fragmentMap = new SparseArrayCompat();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_activity);

		backButton = (ImageButton) findViewById(R.id.title_back_iv);
		titleView = (TextView) findViewById(R.id.title_title_tv);
		optionsLayout = (FrameLayout) findViewById(R.id.title_options_fl);
		optionsView = (TextView) findViewById(R.id.title_options_tv);
		contentPager = (CustomViewPager) findViewById(R.id.home_content_container);

		titleView.setText(R.string.page_title_category);

		optionsLayout.setBackgroundResource(getResources().getColor(R.color.transparent));
		optionsView.setBackgroundResource(R.drawable.home_titlebar_search_icon_bg);
		GameLabelFragment fragment = GameLabelFragment.newInstance();
		fragmentMap.put(0, fragment);

		pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager(), fragmentMap);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOnPageChangeListener(this);
		backButton.setOnClickListener(new SortBackClickListener(this));
		optionsLayout.setOnClickListener(new SortSearchClickListener(this));
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onScrollRange(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int headerViewsCount) {

	}

	@Override
	public final void onScrollPosition(AbsListView view, int scrollState, int headerViewsCount) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// SortResumeTask is posted only when coming back after onStop.
		boolean wasVisible = visible;
		visible = true;
		if (!wasVisible) {
			// A Handler built with no arguments uses the looper of the calling thread, so the task
			// runs on the UI thread that runs onResume, after 100 ms.
			new Handler().postDelayed(new SortResumeTask(this), 100);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared in onStop rather than onPause, so a pause that does not stop the activity leads
		// to no new post on the next resume.
		visible = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
