/*
 * Hosts a two-page ViewPager, the recommend page at position 0 and the boutique list at position
 * 1, switched by two tab labels whose highlight follows the selected page. onCreateView finds the
 * views and wires the tab listeners. onActivityCreated sizes the status-bar spacer, rebuilds the
 * page list and attaches or updates the adapter. The tab listeners in this package read viewPager
 * and both page fields directly.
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
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.group.dd.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class HomeGamePagerFragment extends BaseHomeTabFragment implements ViewPager.OnPageChangeListener {

    /**
     * Created on the first onActivityCreated and reused on later calls, including after the view
     * is recreated.
     */
    private HomePagerAdapter adapter;
    ViewPager viewPager;
    private TextView upperTab, gameTab;
    /**
     * Last position passed to onPageSelected, which reselectPage replays.
     */
    private int currentPage = 0;
    HomeRssFragment recommendFragment;
    BoutiqueListFragment boutiqueFragment;
    /**
     * Passed by reference to the adapter; each onActivityCreated clears it and adds the recommend
     * page, then the boutique page.
     */
    private List fragments = new ArrayList();
    /**
     * 控制头部空区域的控件mEmpty
     */
    private View mEmpty;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mEmpty != null) {
            // The spacer takes the status bar height only when that height is known and the status
            // bar is tinted; otherwise it is removed from layout.
            if (BaseActivity.statusBarHeight != 0 && BaseActivity.isTintStatusbar) {
                mEmpty.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseActivity.statusBarHeight);
                mEmpty.setLayoutParams(layoutParams);
            } else {
                mEmpty.setVisibility(View.GONE);
            }
        }
        // Clearing first keeps exactly two entries on repeated calls; existing page fragments are
        // reused rather than recreated.
        fragments.clear();
        if (recommendFragment == null) {
            recommendFragment = new HomeRssFragment();
        }
        fragments.add(recommendFragment);
        if (boutiqueFragment == null) {
            boutiqueFragment = new BoutiqueListFragment();
        }
        fragments.add(boutiqueFragment);
        // The adapter, the listener and the offscreen limit are set once per pager. Adding the
        // listener again to the same pager would make onPageSelected fire twice.
        if (adapter == null) {
            adapter = new HomePagerAdapter(HomeGamePagerFragment.this, getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // With the limit equal to the page count, 2, the pager keeps both pages alive while
            // switching.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.addOnPageChangeListener(this);
        } else {
            // On a later call the same adapter gets the rebuilt list and is notified, instead of
            // being replaced. A pager from a recreated view gets the same adapter and listener.
            adapter.setFragments(fragments);
            adapter.notifyDataSetChanged();
            if (viewPager.getAdapter() != adapter) {
                viewPager.setAdapter(adapter);
                viewPager.addOnPageChangeListener(this);
            }
            viewPager.setOffscreenPageLimit(adapter.getCount());
        }
        // Highlights the tab at the recommend fragment's position; the second argument only goes
        // to the log.
        showIndicator(recommendFragment.getNormalIconResId(), 130);
    }

    @Override
    @SuppressLint("InflateParams")
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.home_rss_recommend_fragment, container, false);
        viewPager = (ViewPager) contentView.findViewById(R.id.home_game_fragment_viewpager);
        upperTab = (TextView) contentView.findViewById(R.id.home_game_fragment_uper_textV);
        gameTab = (TextView) contentView.findViewById(R.id.home_game_fragment_game_textV);
        mEmpty = contentView.findViewById(R.id.home_game_fragment_emtpy_tv);
        upperTab.setOnClickListener(new UpperTabClickListener(this));
        gameTab.setOnClickListener(new GameTabClickListener(this));
        return contentView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showIndicator(int line, int height) {
        if (upperTab != null) {
            if (line == 0) {
                AppLog2.info("showIndicator uper line : " + height);
                /**推荐**/
                upperTab.setBackgroundResource(R.drawable.shape_white_corner_bg);
                upperTab.setTextColor(getContext().getResources().getColor(R.color.color_ff6e53));

                gameTab.setBackgroundResource(R.color.transparent);
                gameTab.setTextColor(getContext().getResources().getColor(R.color.white));
            } else if (line == 1) {

                AppLog2.info("showIndicator game line : " + height);
                /**宝盒**/
                gameTab.setBackgroundResource(R.drawable.shape_white_corner_bg);
                gameTab.setTextColor(getContext().getResources().getColor(R.color.color_ff6e53));

                upperTab.setBackgroundResource(R.color.transparent);
                upperTab.setTextColor(getContext().getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public final int getTabType() {
        return R.id.id_home_page_list;
    }

    @Override
    protected final ListView getListView() {
        return null;
    }

    @Override
    public final int getTitleResId() {
        return R.string.recommend_txt;
    }

    @Override
    public final int getNormalIconResId() {
        return 1;
    }

    @Override
    public final int getFooterType() {
        return 0;
    }

    @Override
    public final int getEmptyType() {
        return 0;
    }

    @Override
    public final int getHeaderType() {
        return 0;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Stores the position, lets the matching page react (the recommend page loads more, the
        // boutique page gets BoutiqueListFragment.reset), then moves the tab highlight.
        currentPage = position;
        if (recommendFragment != null && position == recommendFragment.getNormalIconResId()) {
            recommendFragment.loadMore();
        } else if (boutiqueFragment != null && position == boutiqueFragment.getNormalIconResId()) {
            BoutiqueListFragment.reset();
        }
        showIndicator(position, 253);
    }

    /**
     * 重新执行当前页面的选中逻辑
     */
    public final void reselectPage() {
        // Runs the selection logic again for the stored page without moving the pager.
        onPageSelected(currentPage);
    }

    public final void setCurrentPage(int index) {
        // Does nothing before onCreateView has found the pager; a change of page reaches
        // onPageSelected through the registered listener.
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }
}
