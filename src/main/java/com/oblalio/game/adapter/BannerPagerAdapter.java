package com.oblalio.game.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.home.bean.BannerItem;
import com.oblalio.home.holder.VideoBannerHolder;

import java.util.List;

/**
 * An endless banner pager over a few reused holders. Pager position p shows banner p modulo the
 * banner count in holder p modulo holderCount, so the pages kept alive never share a holder.
 */
public class BannerPagerAdapter extends PagerAdapter {

    /**
     * The pager keeps the current page and two on each side, so five holders are enough.
     */
    public static int holderCount = 5;

    /**
     * Enough pages to swipe a long way in both directions from the start page.
     */
    private static final int PAGE_COUNT = 10080;

    private List data;

    private List<VideoBannerHolder> holders;

    public BannerPagerAdapter(Context context, List data, List<VideoBannerHolder> holders) {
        this.data = data;
        this.holders = holders;
    }

    public void setData(List data, List<VideoBannerHolder> holders) {
        this.data = data;
        this.holders = holders;
    }

    /**
     * The index of the holder showing the given pager position, or -1 when none does.
     */
    public int getHolderIndex(int pagerPosition) {
        for (int i = 0; i < holders.size(); i++) {
            // -1 when no holder is bound to that pager position.
            if (holders.get(i).getBannerPosition() == pagerPosition) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // With no banners there are no pages, so instantiateItem never takes a modulo by zero.
        return data == null || data.isEmpty() ? 0 : PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object instantiateItem returns is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Holders repeat every holders.size() positions: with 5 holders, positions 7 and 12 share
        // holder 2. The view is detached first because it may still sit in a container.
        VideoBannerHolder holder = holders.get(position % holders.size());
        View view = holder.getItemView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The banner index wraps too: with 3 banners, position 7 shows banner 1. The stored
        // position lets destroyItem tell whether the holder has been reused since.
        holder.bindAt((BannerItem) data.get(position % data.size()), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        VideoBannerHolder holder = holders.get(position % holders.size());
        // The view is removed only while the holder still shows this position; if a newer position
        // has taken the holder, that view stays.
        if (holder.getBannerPosition() == position) {
            container.removeView((View) object);
            holder.clearPosition();
        }
    }
}
