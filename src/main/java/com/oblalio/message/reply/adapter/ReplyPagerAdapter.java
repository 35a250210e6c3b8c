/*
 * Pages the views held by EmojiItem entries into a ViewPager.
 */
package com.oblalio.message.reply.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblalio.message.model.EmojiItem;

import java.util.ArrayList;

public final class ReplyPagerAdapter extends PagerAdapter {
	
	private ArrayList items;

	public ReplyPagerAdapter(ArrayList items){
		this.items=items;
	}
	
	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	/**
	 * Adds the item's view at child index 0 and returns that same view as the page key, which is
	 * why isViewFromObject can compare by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(((EmojiItem) items.get(position)).getView(), 0);
		return ((EmojiItem) items.get(position)).getView();
	} 
	
	/**
	 * Looks the view up again by position, so the list must still hold the same item at that
	 * position when the page is destroyed.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(((EmojiItem) items.get(position)).getView());
	}

}
