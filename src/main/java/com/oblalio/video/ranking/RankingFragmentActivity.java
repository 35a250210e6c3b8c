/*
 * Hosts two ranking list pages in a swipeable pager and keeps the two title labels in step with
 * it. The fragments list gives page 0 to the first title and page 1 to the second. Both swiping
 * (via onPageSelected) and the initial setup pass the page position to updateTitleStyle, which
 * sets one title as selected and the other as unselected.
 */
package com.oblalio.video.ranking;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.group.dd.R;
import com.oblalio.video.ranking.adapter.RankingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜顶层activity，包含两个榜单页
 */
public class RankingFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
	private TextView firstTitleView;
	private TextView secondTitleView;
	private ImageButton backButton;
	/**
	 * Raw list of pages in display order, handed to the pager adapter; the page index matches the
	 * title index.
	 */
	private List fragments = new ArrayList();

	private RankingPagerAdapter pagerAdapter;

	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_fragment_activity);

		backButton = (ImageButton) findViewById(R.id.title_back_iv);
		firstTitleView = (TextView) findViewById(R.id.ranking_first_title_tx);
		secondTitleView = (TextView) findViewById(R.id.ranking_seconde_title_tx);
		viewPager = (ViewPager) findViewById(R.id.ranking_list_fragment_viewpager);

		// Emptied first so the list holds exactly the two pages added below.
		fragments.clear();
		RankingListFragment fragment1 = RankingListFragment.newInstance(1);
		RankingListFragment fragment2 = RankingListFragment.newInstance(2);
		fragments.add(fragment1);
		fragments.add(fragment2);
		pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// The change listener is attached only after this call, so onPageSelected does not fire
		// for the first page; the explicit updateTitleStyle(0) below styles it instead.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);

		backButton.setOnClickListener(new BackClickListener(this));
		firstTitleView.setOnClickListener(new FirstTitleClickListener(this));
		secondTitleView.setOnClickListener(new SecondTitleClickListener(this));
		updateTitleStyle(0);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Receives the new page index, which is 0 or 1 with the two pages added in onCreate.
		updateTitleStyle(arg0);
	}

	// 根据传入的Viewpager的positon进行控制titile的样式处理
	private void updateTitleStyle(int position) {
		// Any position other than 0 counts as the second page. The selected title gets
		// color_555555 at 17 bold and the other gets color_a1a1a1 at 16 normal; setTextSize(int)
		// is in scaled pixels.
		if (position == 0) {
			firstTitleView.setTextColor(getResources().getColor(R.color.color_555555));
			firstTitleView.setTextSize(17);
			firstTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			secondTitleView.setTextColor(getResources().getColor(R.color.color_a1a1a1));
			secondTitleView.setTextSize(16);
			secondTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		} else {
			firstTitleView.setTextColor(getResources().getColor(R.color.color_a1a1a1));
			firstTitleView.setTextSize(16);
			firstTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

			secondTitleView.setTextColor(getResources().getColor(R.color.color_555555));
			secondTitleView.setTextSize(17);
			secondTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}
}
