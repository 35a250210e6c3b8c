/*
 * Pairs two text tabs with a two-page pager. Tab taps and page changes are handled by listeners
 * built with this activity, and selectTab colours the tabs and moves the pager when needed.
 */
package com.oblalio.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.group.dd.R;

/**
 * My follows: the followed users and the followed game labels, one tab each.
 */
public class MyAttentionAndLabelActivity extends BaseFragmentActivity {

	/**
	 * Package-private so the listeners built with this activity can reach the pager.
	 */
	ViewPager viewPager;
	private TextView usersTab;
	private TextView labelsTab;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, MyAttentionAndLabelActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_attention_and_label_activity);
		((TextView) findViewById(R.id.title_title_tv)).setText(R.string.my_attention_title);
		findViewById(R.id.title_back_iv).setOnClickListener(new MyAttentionBackClickListener(this));
		usersTab = (TextView) findViewById(R.id.my_attention_tab_users);
		labelsTab = (TextView) findViewById(R.id.my_attention_tab_labels);
		usersTab.setOnClickListener(new FirstTabClickListener(this));
		labelsTab.setOnClickListener(new SecondTabClickListener(this));
		viewPager = (ViewPager) findViewById(R.id.my_attention_pager);
		viewPager.setAdapter(new MyAttentionPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
		// Marks the first tab at start; the pager already shows page 0, so it is not moved.
		selectTab(0);
	}

	/** Marks the tab of the page on screen. */
	final void selectTab(int position) {
		int selected = getResources().getColor(R.color.color_ff6e53);
		int normal = getResources().getColor(R.color.color_474747);
		// A position other than 0 or 1 leaves both tabs in the normal colour.
		usersTab.setTextColor(position == 0 ? selected : normal);
		labelsTab.setTextColor(position == 1 ? selected : normal);
		// The pager is only set when the page differs, so a call for the page already shown does
		// not set it again.
		if (viewPager.getCurrentItem() != position) {
			viewPager.setCurrentItem(position);
		}
	}
}
