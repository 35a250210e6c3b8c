package com.oblalio.home.fragment;

import com.oblalio.home.TabInfo;

/**
 * Base of the pages shown as tabs of the home screen and of its inner pagers. Pages that are not
 * top-level tabs keep the default icon, colours and list types of 0.
 */
public abstract class BaseHomeTabFragment extends HomeBaseFragment implements TabInfo {

    /**
     * The counts here are always 0. A page reports a count only if it overrides these methods.
     */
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

    public int getFooterType() {
        return 0;
    }

    public int getEmptyType() {
        return 0;
    }

    public int getHeaderType() {
        return 0;
    }
}
