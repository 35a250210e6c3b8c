/*
 * Describes one pager tab: title and icon resources, a tab type and three counts, which
 * FragmentTabAdapter copies when it is constructed.
 */
package com.oblalio.home;

public interface TabInfo {
    
    public int getTitleResId();
    public int getNormalIconResId();
    public int getTabType();
    public int getEssenceCount();
    public int getRewardCount();
    public int getOfferRewardCount();
}
