/*
 * Hosts the home screen's game tab: a ViewPager with an upper page at index 0 and a game page at
 * index 1, titled by a sliding tab strip. onCreateView only looks up views; the pages are built
 * 1500 ms later by DelayedInitTask. On each resume a red-status request fills the count and max-id
 * fields through TabRedStatusCallback. reloadData clears those counts, saves the max ids and
 * re-selects the current page. Bus events 8 and 9 jump straight to a sub-page of the game page.
 */
package com.oblalio.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblalio.comm.event.CommEvent;
import com.oblalio.group.dd.R;
import com.oblalio.home.PositionCallback;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏界面
 */
public final class HomeGameFragment extends BaseHomeTabFragment implements OnPageChangeListener {

    /**
     * 当前选中页的位置
     */
    public static int selectedPage;
    ViewPager viewPager;
    HomeGamePagerAdapter pagerAdapter;
    PagerSlidingTabStrip tabStrip;
    HomeTabFragment uperFragment;
    HomeGamePagerFragment gameFragment;
    View searchIconLayout;
    View emptyView;
    /**
     * The same list object the adapter reads; DelayedInitTask rebuilds it in place.
     */
    List tabFragments = new ArrayList();
    /**
     * Set by TabRedStatusCallback; the sum of the two counts is the badge shown for this tab.
     */
    int uperRedCount = 0;
    int gameRedCount = 0;
    String uperMaxVideoId = "";
    String gameMaxVideoId = "";
    /**
     * Makes the first red-status reply only set the badge, without switching pages.
     */
    boolean firstLoad = true;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_game_fragment, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.home_game_fragment_viewpager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.home_game_fragment_tabStrip);
        searchIconLayout = view.findViewById(R.id.home_game_fragment_search_icon_layout);
        emptyView = view.findViewById(R.id.home_game_fragment_emtpy_tv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting on a view runs the setup on the main thread after the delay.
        searchIconLayout.postDelayed(new DelayedInitTask(this), 1500L);
        // Registered here and unregistered only in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; every reply after the first one may switch pages.
        CountFormatter.requestRedStatus(getContext(), new TabRedStatusCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(CommEvent event) {
        switch (event.type) {
            // Event 8 shows the game page at sub-page 0; event 9 shows the same page at sub-page
            // 1. Neither does anything until DelayedInitTask has created the game fragment.
            case 8:
                if (viewPager != null && gameFragment != null) {
                    viewPager.setCurrentItem(1, true);
                    gameFragment.setCurrentPage(0);
                }
                break;
            case 9:
                if (viewPager != null && gameFragment != null) {
                    viewPager.setCurrentItem(1, true);
                    gameFragment.setCurrentPage(1);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Kept static so DelayedInitTask can reset it to 0 and reloadData can replay it.
        selectedPage = position;
        if (uperFragment != null && position == 0) {
            // Re-selects the upper page's own current tab so that page can refresh.
            uperFragment.onPageSelected(HomeTabFragment.selectedTab);
        } else if (gameFragment != null && position == 1) {
            gameFragment.reselectPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public int getTabType() {
        return R.id.id_home_page_list;
    }

    /**
     * Clears both counts and reports 0 to the host at index 2, the value of getNormalIconResId. It
     * then saves the latest max video ids and replays page selection.
     */
    public void reloadData() {
        uperRedCount = 0;
        gameRedCount = 0;
        if (getActivity() != null && getActivity() instanceof PositionCallback) {
            ((PositionCallback) getActivity()).onPositionChanged(getNormalIconResId(), 0);
        }
        CountFormatter.saveMaxVideoIds(getContext(), uperMaxVideoId, gameMaxVideoId);
        onPageSelected(selectedPage);
    }

    @Override
    protected ListView getListView() {
        return null;
    }

    @Override
    public int getTitleResId() {
        return R.string.channel_take_focus;
    }

    @Override
    public int getNormalIconResId() {
        // This tab's index in the host, used as the position for badge updates.
        return 2;
    }

    @Override
    public int getEssenceCount() {
        return R.drawable.home_tab_icon_uper;
    }

    @Override
    public int getRewardCount() {
        return R.color.home_tab_homepage;
    }

    @Override
    public int getOfferRewardCount() {
        return R.color.home_tab_selected;
    }
}
