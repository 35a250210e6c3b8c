/*
 * Hosts a horizontally scrollable strip of tabs built from a ViewPager's adapter, and keeps the
 * highlighted tab and the scroll position in step with the pager. The setters for tab layout ids,
 * titles, icons, text colours and equal width only store values that setViewPager reads while
 * building the tabs, so they must be called before it. setViewPager installs a page change
 * listener that re-selects and scrolls to the current tab, then forwards events to the caller's
 * listener. Clicks move the pager and mark a scroll as pending.
 */
package com.oblalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;

public class SlidingTabLayout extends HorizontalScrollView {

	ViewPager viewPager;
	ViewPager.OnPageChangeListener pageChangeListener;
	TabStrip tabStrip = null;
	private int tabLayoutId = 0;
	private int tabLabelId = 0;
	private int tabIconId;
	private int tabDotId = 0;
	private int[] tabIcons = null;
	private int[] tabTextColors;
	private SparseArray contentDescriptions = new SparseArray();
	private boolean showDividers = false;
	private boolean stripEqualWidth = false;
	private boolean equalWidthTabs;
	private Drawable dividerDrawable = null;
	private int scrollOffset;
	View.OnClickListener tabClickListener;
	private int[] tabTypes;
	private CharSequence[] tabTitles;

	public SlidingTabLayout(Context context) {
		this(context, (AttributeSet) null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor preview, no attributes are read and no strip is created.
		if(isInEditMode()){
			return;
		}
		this.setHorizontalScrollBarEnabled(false);
		this.setFillViewport(true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
		showDividers = a.getBoolean(0, false);
		stripEqualWidth = a.getBoolean(1, false);
		dividerDrawable = a.getDrawable(2);
		int tabGravity = a.getInt(3, 0);
		a.recycle();
		DisplayMetrics res = this.getResources().getDisplayMetrics();
		// The margin kept to the left of a selected tab when scrolling is 24dp: density 3 gives 72
		// px.
		this.scrollOffset = (int) (24.0F * res.density);
		this.tabStrip = new TabStrip(context);
		this.tabStrip.setTabGravity(tabGravity);
		this.tabStrip.setEqualWidth(stripEqualWidth);
		if (showDividers) {
			this.tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			this.tabStrip.setDividerDrawable(dividerDrawable);
		}

		// A width of -1 (match parent) together with fillViewport lets the strip stretch across
		// the view when the tabs are narrower than it; a height of -2 wraps the content.
		this.addView(this.tabStrip, -1, -2);
	}

	public final void setTabCustomizer(TabCustomizer tabCustomizer) {
		this.tabStrip.setColorizer(tabCustomizer);
	}

	public final void setEqualWidthTabs() {
		this.equalWidthTabs = true;
	}

	public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Only the tab layout is chosen by the caller; the label, icon and dot inside it must use the
	 * fixed ids tab_label, tab_icon and tab_dot.
	 */
	public final void setTabViewIds(int tabViewId) {
		tabLayoutId = tabViewId;
		tabLabelId = R.id.tab_label;
		tabIconId = R.id.tab_icon;
		tabDotId = R.id.tab_dot;
	}

	/**
	 * Clears the tabs until the next setViewPager.
	 */
	public final void init() {
		this.tabStrip.removeAllViews();
	}

	public final void setTabTypes(int[] tabTypes) {
		this.tabTypes = tabTypes;
	}

	/**
	 * Titles shown instead of the adapter's page titles.
	 */
	public final void setTabTitles(String[] tabTitles) {
		this.tabTitles = tabTitles;
	}

	public final void setTabTitles(java.util.List tabTitles) {
		this.tabTitles = tabTitles == null ? null : (CharSequence[]) tabTitles.toArray(new CharSequence[tabTitles.size()]);
	}

	public final void setTabIcons(int[] tabIcons) {
		this.tabIcons = tabIcons;
	}

	public final void setTabTextColors(int[] tabTextColors) {
		this.tabTextColors = tabTextColors;
	}

	/**
	 * Tabs are rebuilt from scratch, and the pager's listener is replaced by this layout's. The
	 * pager needs an adapter; a tab with no entry in tabIcons gets no icon.
	 */
	public final void setViewPager(ViewPager viewPager) {
		this.tabStrip.removeAllViews();
		this.viewPager = viewPager;
		if (viewPager != null) {
			// Takes over the pager's listener; the caller's listener keeps receiving events
			// through the one stored by setOnPageChangeListener.
			viewPager.setOnPageChangeListener(new TabPageChangeListener());
			PagerAdapter adapter = this.viewPager.getAdapter();
			// One click listener instance is shared by every tab.
			View.OnClickListener tabClickListener = new com.oblalio.view.TabClickListener(this, (byte) 0);

			int i = 0;
			while (true) {
				View tabView;
				int dotColor;
				// The loop exits only here, once each adapter page has a tab, so the pager must
				// already have an adapter.
				if (i >= adapter.getCount()) {
					return;
				}

				// A per-position override wins when present, so a shorter tabTitles array falls
				// back to the adapter's titles for the remaining tabs.
				CharSequence pageTitle = this.tabTitles != null && i < this.tabTitles.length ? this.tabTitles[i] : adapter.getPageTitle(i);
				int imageResId = this.tabIcons != null && i < this.tabIcons.length ? this.tabIcons[i] : 0;
				adapter.getCount();
				dotColor = getResources().getColor(R.color.color_ff4641);
				tabView = null;
				TextView textView = null;
				ImageView imageView = null;
				ImageView dotImageView = null;
				// The custom tab layout is used only after setTabViewIds, which sets the icon and
				// dot ids at the same time, so the icon and dot lookups below run on an inflated
				// tabView.
				if (this.tabLayoutId > 0) {
					tabView = LayoutInflater.from(this.getContext()).inflate(this.tabLayoutId, this.tabStrip, false);
					textView = (TextView) tabView.findViewById(this.tabLabelId);
				}

				if (this.tabIconId > 0) {
					imageView = (ImageView) tabView.findViewById(this.tabIconId);
				}

				if (this.tabDotId > 0) {
					dotImageView = (ImageView) tabView.findViewById(this.tabDotId);
				}

				// This is the fallback tab when no layout is set.
				if (tabView == null) {
					Context context = this.getContext();
					TextView textV = new TextView(context);
					tabView = textV;
					textView = textV;
					textV.setGravity(Gravity.CENTER);
					textV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
					textV.setTypeface(Typeface.DEFAULT_BOLD);
					textV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					TypedValue typedValue = new TypedValue();
					getContext()
							.getTheme()
							.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
					textV.setBackgroundResource(typedValue.resourceId);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						textV.setAllCaps(true);
					}

					// Applies 16dp of padding on each side, e.g. 32 px at density 2.
					int padding = (int) (16.0F * this.getResources().getDisplayMetrics().density);
					textV.setPadding(padding, padding, padding, padding);
				}
				TextView textViewFinal = textView;
				// A custom layout without the label id still works if its root is itself a
				// TextView.
				if (textViewFinal == null && TextView.class.isInstance(tabView)) {
					textViewFinal = (TextView) tabView;
				}

				// A width of 0 with weight 1 splits the strip evenly; the cast requires the tab's
				// params to be LinearLayout params.
				if (this.equalWidthTabs) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
					layoutParams.width = 0;
					layoutParams.weight = 1.0F;
				}

				textViewFinal.setText(pageTitle);
				if (this.tabTextColors != null && this.tabTextColors.length > i) {
					int textColor = this.tabTextColors[i];
					// Entries are colour state list resource ids, not colour values; 0 or less
					// leaves the text colour unchanged.
					if (textColor > 0) {
						textViewFinal.setTextColor(this.getResources().getColorStateList(textColor));
					}
				}

				if (imageView != null) {
					imageView.setImageResource(imageResId);
				}
				if (dotImageView != null) {
					Drawable dotDrawable = dotImageView.getBackground();
					// SRC_ATOP tints the dot's existing background with dotColor while keeping its
					// shape.
					dotDrawable.setColorFilter(dotColor, PorterDuff.Mode.SRC_ATOP);
					dotImageView.setBackgroundDrawable(dotDrawable);
				}
				tabView.setOnClickListener(tabClickListener);
				// Descriptions are looked up by position; a tab without an entry gets none.
				String contentDesc = (String) this.contentDescriptions.get(i, null);
				if (contentDesc != null) {
					tabView.setContentDescription(contentDesc);
				}

				this.tabStrip.addView(tabView);
				// This sets only the initial highlight; later changes go through scrollToTab.
				if (i == this.viewPager.getCurrentItem()) {
					tabView.setSelected(true);
				}
				i++;
			}
		}
	}

	/**
	 * Does nothing while there are no tabs. An id of 0 or less hides the icon.
	 */
	public final void setFirstTabIcon(int imageResId) {
		View view = this.tabStrip.getChildAt(0);
		// The icon is reached only through the icon id set by setTabViewIds.
		if (view != null && this.tabIconId > 0) {
			ImageView iconView = (ImageView) view.findViewById(this.tabIconId);
			if (iconView != null) {
				if (imageResId > 0) {
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageResource(imageResId);
				} else {
					iconView.setVisibility(View.GONE);
				}
			}
		}
	}

	public final void setOnTabClickListener(OnClickListener onClickListener) {
		this.tabClickListener = onClickListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-applies the selection and scroll for the pager's current page when the view is
		// attached.
		if (this.viewPager != null) {
			scrollToTab(viewPager.getCurrentItem());
		}
	}

	/**
	 * Marks the tab at position, and its label and icon, as selected, and clears all the others.
	 * It then scrolls so that tab's left edge sits scrollOffset from the view's left edge; the
	 * first tab scrolls to 0 instead. For example, a tab at left 400 with a 72 px offset scrolls
	 * to 328. A position outside the tab range changes nothing.
	 */
	final void scrollToTab(int position) {

		AppLog.logInfo("TRACE", "", "InternalViewPager position " + position + ", positionOffset # " + 0);
		int tabCount = this.tabStrip.getChildCount();
		if (tabCount != 0 && position >= 0 && position < tabCount) {

			tabCount = this.tabStrip.getChildCount();

			View tabView;
			for (int i = 0; i < tabCount; ++i) {
				tabView = this.tabStrip.getChildAt(i);
				tabView.setSelected(i == position);
				TextView textView;
				ImageView imageView;
				if(this.tabLabelId != -1) {
					textView = (TextView) tabView.findViewById(this.tabLabelId);
					if(textView != null) {
						textView.setSelected(i == position);
					}
				}

				if(this.tabIconId != -1) {
					imageView = (ImageView) tabView.findViewById(this.tabIconId);
					if(imageView != null) {
						imageView.setSelected(i == position);
					}
				}
			}

			tabView = this.tabStrip.getChildAt(position);
			if (tabView != null) {
				int left = tabView.getLeft() + 0;
				if (position > 0) {
					left -= this.scrollOffset;
				}

				this.scrollTo(left, 0);
			}

		}
	}

	/**
	 * Shows the dot on the tab at index when size is positive, and hides it otherwise. An index
	 * out of range, or a layout without a dot id, is ignored.
	 */
	public final void setTabDotVisible(int index, int size) {
		if (index >= 0 && this.tabStrip != null && this.tabStrip.getChildCount() > index) {
			View tab = this.tabStrip.getChildAt(index);
			if (this.tabDotId != 0) {
				View badgeView = tab.findViewById(this.tabDotId);

				if (badgeView != null) {
					badgeView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
				}
			}

		}
	}

	public final boolean isScrollPending() {
		return this.scrollPending;
	}

	public final void clearScrollPending() {
		this.scrollPending = false;
	}

	/**
	 * Set to true by a tab click or by notifyTabClick; callers poll it with isScrollPending and
	 * reset it with clearScrollPending.
	 */
	boolean scrollPending = false;

	static void notifyTabClick(SlidingTabLayout layout) {
		layout.scrollPending = true;
	}

	/**
	 * If the clicked tab already holds focus, it is only re-scrolled; otherwise the pager changes
	 * page, and the resulting onPageSelected does the scrolling. Either way the pending flag is
	 * raised, and the caller's click listener runs last.
	 */
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			View anchorView = tabStrip.getFocusedChild();
			int position = tabStrip.indexOfChild(v);
			if (anchorView != null && anchorView.equals(v)) {
				scrollToTab(position);
			} else {
				viewPager.setCurrentItem(position);
			}
			scrollPending = true;

			if (tabClickListener != null) {
				tabClickListener.onClick(v);
			}

		}
	}

	private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Syncs the tabs to the current item on every scroll state change, before forwarding
			// the event.
			scrollToTab(viewPager.getCurrentItem());
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}

		}

		/**
		 * Drag offsets are only forwarded, so the tabs do not follow the finger in the middle of a
		 * swipe.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}


		}

		@Override
		public void onPageSelected(int position) {

			// Uses the pager's current item rather than the passed position, then forwards the
			// event.
			scrollToTab(viewPager.getCurrentItem());
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}

		}
	}
}
