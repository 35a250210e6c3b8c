/*
 * Shows the notification settings screen: a title bar with its options area hidden, and a pager
 * filled by HomePagerAdapter through the support fragment manager. Only the back button gets a
 * listener here. The page, list, scroll and click callbacks this class declares all have empty
 * bodies.
 */
package com.oblalio.settings;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeListCallback;
import com.oblalio.home.HomePageCallback;
import com.oblalio.home.ScrollListener;
import com.oblalio.settings.adapter.HomePagerAdapter;
import com.oblalio.settings.view.AutoScrollViewPager;

public class NotifyActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, HomeListCallback, HomePageCallback, ScrollListener {

	private ImageButton backButton;
	private TextView titleView;
	private FrameLayout optionsLayout;

	/**
	 * Despite its name, it holds the content pager found under home_content_container.
	 */
	private AutoScrollViewPager bannerPager;

	private HomePagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify);

		backButton = (ImageButton) findViewById(R.id.title_back_iv);
		titleView = (TextView) findViewById(R.id.title_title_tv);
		optionsLayout = (FrameLayout) findViewById(R.id.title_options_fl);
		optionsLayout.setVisibility(View.GONE);
		bannerPager = (AutoScrollViewPager) this.findViewById(R.id.home_content_container);
		titleView.setText(R.string.nf_tv_notify);

		pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
		// The offscreen limit is set to the adapter's page count, so every page stays alive once
		// created and none is torn down when swiping between them.
		bannerPager.setOffscreenPageLimit(pagerAdapter.getCount());
		bannerPager.setAdapter(pagerAdapter);
		backButton.setOnClickListener(new NotifyBackClickListener(this));
	}

	/**
	 * This and the callbacks below satisfy the implemented interfaces and do nothing.
	 */
	@Override
	final public void onListScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	final public void onScrollPosition(AbsListView view, int firstVisibleItem, int visibleItemCount) {
	}

	@Override
	final public void onRangeChanged(int start, int end) {
	}

	@Override
	public void onClick(View view) {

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
	public final void onScrollRange(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {

	}

	@Override
	public final void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
