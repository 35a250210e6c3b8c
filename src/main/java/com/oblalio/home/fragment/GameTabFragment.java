/*
 * Home tab holding a ViewPager with two pages, AllGameFragment at index 0 and GameFilterFragment
 * at index 1, plus a tab strip and a search button. onCreateView finds the views, and
 * onActivityCreated then builds or rebinds the pager adapter and registers with EventBus.
 * Selecting page 1 calls loadCachedGames, and the static currentPage lets GameFilterFragment's
 * onResume tell whether it is the visible page. A CommEvent of type 7, posted by the filter page's
 * recommend button, switches back to page 0.
 */
package com.oblalio.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.event.CommEvent;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class GameTabFragment extends BaseHomeTabFragment implements OnPageChangeListener
{
    /**
     * Index of the last selected page, written in onPageSelected and read by
     * GameFilterFragment.onResume; being static, it is shared by every instance.
     */
    public static int     currentPage    = 0;
    public static int     pageSpacing    = 1000;
    public static boolean firstVisit     = true;
    public static int     ratio          = 0;
    /**
     * Holds 16dp in pixels once onActivityCreated runs, and 1 before that.
     */
    public static int     paddingPx      = 1;
    private View          emptyView;
    private GameFilterFragment   filterFragment;
    private AllGameFragment   boutiqueFragment;
    /**
     * Child fragments in page order, rebuilt on every onActivityCreated from the kept instances.
     */
    private List          pages          = new ArrayList();
    private View          searchIconLayout;
    private PagerSlidingTabStrip tabStrip;
    private TabPagerAdapter      pagerAdapter;
    private ViewPager            viewPager;
    
    /**
     * @param position int
     * @return GameTabFragment
     */
    public static GameTabFragment newInstance(int position)
    {
        GameTabFragment fragment = new GameTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        searchIconLayout.setOnClickListener(new SearchOpenClickListener(this));
        
        paddingPx = CommonUtils.dpToPx(getActivity(), 16.0F);

        // The spacer takes the status bar height only when a height is known and the status bar is
        // tinted; otherwise it is hidden.
        if(emptyView != null)
        {
            if(BaseActivity.statusBarHeight == 0 || !BaseActivity.isTintStatusbar)
            {
                emptyView.setVisibility(View.GONE);
            }
            else
            {
                emptyView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseActivity.statusBarHeight);
                emptyView.setLayoutParams(params);
            }
        }

        // Clearing first keeps exactly two pages when the view is recreated, since the same
        // fragments are added again.
        pages.clear();
        if (boutiqueFragment == null)
        {
        	boutiqueFragment = new AllGameFragment();

        }
        pages.add(boutiqueFragment);

        if (filterFragment == null)
        {
        	filterFragment = new GameFilterFragment();
        }
        pages.add(filterFragment);

        if (pagerAdapter == null)
        {
            pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager(), pages);
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps both pages alive, so GameFilterFragment keeps
            // its list while page 0 is shown.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            tabStrip.setIndicatorOffset(-1.0F);
            tabStrip.setTextSize(CommonUtils.dpToPx(getActivity(), 12.0F));
            tabStrip.updateTabStyles();
            tabStrip.setSelectedTextSize(CommonUtils.dpToPx(getActivity(), 17.0F));
            tabStrip.setViewPager(viewPager);
            // Routes page changes from the tab strip to onPageSelected.
            tabStrip.setOnPageChangeListener(this);
            
        }
        
        else
        {
            pagerAdapter.setPages(pages);
            pagerAdapter.notifyDataSetChanged();
            // A recreated view has a new pager and tab strip, which need the kept adapter.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);
        }
        
        // onActivityCreated runs again for a recreated view, while unregister waits for onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

    }
    
    @SuppressLint("InflateParams")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.home_game_fragment, container, false);
        
        viewPager = (ViewPager) view.findViewById(R.id.home_game_fragment_viewpager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.home_game_fragment_tabStrip);
        searchIconLayout = view.findViewById(R.id.home_game_fragment_search_icon_layout);
        emptyView = view.findViewById(R.id.home_game_fragment_emtpy_tv);

        return view;
    }
    /**
     * @param event CommEvent
     */
    public final void onEvent(CommEvent event)
    {
        // Event types other than 7 are ignored.
        switch (event.type)
        {
        case 7: // switch back to the first tab
            if (viewPager != null)
            {
                viewPager.setCurrentItem(0, true);
            }
            
            break;
        }

    }

    @Override
    protected final ListView getListView()
    {
        // This tab has no list of its own; each page holds its own list.
        return null;
    }

    @Override
    public final int getTitleResId()
    {
        return R.string.page_title_boutique;
    }

    @Override
    public final int getNormalIconResId()
    {
        return HomeActivity.recommendTabIndex ;
    }

    @Override
    public final int getEssenceCount()
    {
        // getNormalIconResId, getEssenceCount, getRewardCount, getOfferRewardCount and getTabType
        // return a static index, a drawable, two colors and a view id rather than counts.
        return R.drawable.home_tab_icon_game;
    }

    @Override
    public final int getRewardCount()
    {
        return R.color.home_tab_homepage;
    }

    @Override
    public final int getOfferRewardCount()
    {
        return R.color.home_tab_selected;
    }

    @Override
    public final int getTabType()
    {
        return R.id.id_home_page_list;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        
        // Pairs with the guarded register in onActivityCreated, so the subscription lasts until
        // the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * @param i  int
     */
    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    /**
     * @param i  int
     * @param f  float
     * @param j int
     */
    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    /**
     * @param i  int
     */
    @Override
    public final void onPageSelected(int i)
    {

        // Stored first so GameFilterFragment.onResume sees the current index.
        currentPage = i;


        if (filterFragment != null)
        {

        	// Only page 1 loads: its first selection reads the cache and fetches, and later
        	// selections reload only when a refresh is pending.
        	if(i == 1)
        	 filterFragment.loadCachedGames();


        }

    }
}
