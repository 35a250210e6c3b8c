/*
 * Hosts two tabs in a ViewPager driven by a PagerSlidingTabStrip: index 0 is an UperFragment and
 * index 1 is a GameListFragment. Both are created once and kept across view recreation. The static
 * selectedTab mirrors the current page, and GameListFragment.onResume reads it. Selecting a page
 * calls that tab's onTabShown, and refreshTabs calls markNeedRefresh on each tab whose count is
 * positive.
 */
package com.oblalio.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class HomeTabFragment extends BaseHomeTabFragment implements ViewPager.OnPageChangeListener {

    private ViewPager                   viewPager;

    private PagerSlidingTabStrip        tabStrip;

    private HomeTabPagerAdapter         tabAdapter;
    
    /**
     * A spacer that reserves room under a tinted status bar.
     */
    private View 						emptyView;
    
    private List 						tabs                    = new ArrayList();

    private UperFragment              rssFragment;

    private GameListFragment            gameFragment;

    /**
     * Reset to 0 each time the activity is created; GameListFragment.onResume refreshes only when
     * it is 1.
     */
    public static int                   selectedTab;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.home_rssed_fragment, container, false);

        viewPager = (ViewPager) mainView.findViewById(R.id.home_game_fragment_viewpager);
        tabStrip = (PagerSlidingTabStrip) mainView.findViewById(R.id.home_game_fragment_tabStrip);
        emptyView = mainView.findViewById(R.id.home_game_fragment_emtpy_tv);

        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (emptyView != null) {
            // The spacer is hidden when the status bar height is unknown (0) or the bar is not
            // tinted; otherwise it is exactly statusBarHeight tall, for example 24 px.
            if (BaseActivity.statusBarHeight == 0  || !BaseActivity.isTintStatusbar)
                emptyView.setVisibility(View.GONE);
            else {
                emptyView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseActivity.statusBarHeight);
                emptyView.setLayoutParams(params);
            }
        }

        selectedTab = 0;
        // The list is cleared and refilled so that recreation keeps the order rss, game and never
        // adds a fragment twice.
        tabs.clear();
        if (rssFragment == null)
            rssFragment = new UperFragment();
        tabs.add(rssFragment);
        if (gameFragment == null)
            gameFragment = new GameListFragment();
        tabs.add(gameFragment);
        // The first run builds the adapter; later runs reuse it with the rebuilt list and
        // repopulate the strip's titles. Both branches rebind the pager and strip to the newly
        // inflated view.
        if (tabAdapter == null) {
            tabAdapter = new HomeTabPagerAdapter(this, getChildFragmentManager(), tabs);
            viewPager.setAdapter(tabAdapter);
            // A limit equal to the tab count (2) keeps both pages alive while the other one is
            // shown.
            viewPager.setOffscreenPageLimit(tabAdapter.getCount());
            // 33 dp is converted to pixels for the indicator offset.
            tabStrip.setIndicatorOffset((float) CommonUtils.dpToPx(getContext(), 33.0F));
            tabStrip.setSelectedTypefaceBold();
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);
        } else {
            tabAdapter.setTabs(tabs);
            tabAdapter.notifyDataSetChanged();
            viewPager.setAdapter(tabAdapter);
            viewPager.setOffscreenPageLimit(tabAdapter.getCount());
            tabStrip.setIndicatorOffset((float) CommonUtils.dpToPx(getContext(), 33.0F));
            tabStrip.setSelectedTypefaceBold();
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);
            tabStrip.populateTabStrip();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getTabType() {
        return R.id.id_home_page_list;
    }
    @Override
    public int getTitleResId() {
        return R.string.user_attention_already_txt;
    }

	@Override
	public int getNormalIconResId() {
		return 0;
	}

	@Override
	public int getEssenceCount() {
		return 0;
	}

	@Override
	public int getRewardCount() {
		return 0;
	}

	@Override
	public int getOfferRewardCount() {
		return 0;
	}
	
	/**
	 * Calls made before the view exists are ignored.
	 */
	public void selectTab(int index) {
		if(null != viewPager)
			viewPager.setCurrentItem(index);
	}

	@Override
	protected ListView getListView() {
		return null;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// selectedTab is stored before onTabShown runs, so GameListFragment's checks already see
		// the new tab.
		selectedTab = position;
		
		if(null != gameFragment && position == 1) {
			gameFragment.onTabShown();
		}
		if(null != rssFragment && position == 0) {
			rssFragment.onTabShown();
		}
		
	}
	
	/**
	 * For example, rssCount 0 and gameCount 3 mark only the game tab.
	 */
	public void refreshTabs(int rssCount, int gameCount) {
		if(rssCount > 0 && rssFragment != null) {
			rssFragment.markNeedRefresh();
		}
		if(gameCount > 0 && gameFragment != null) {
			gameFragment.markNeedRefresh();
		}
	}

}
