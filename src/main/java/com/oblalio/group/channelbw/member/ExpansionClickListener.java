/*
 * Toggles the guide text between collapsed and expanded when the expand button is tapped. It flips
 * the fragment's expanded flag, which ExpansionPreDrawListener reads, and swaps the button text
 * and arrow.
 */
package com.oblalio.group.channelbw.member;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;

/**
 * 展开、收起文字的按钮监听
 */
final class ExpansionClickListener implements View.OnClickListener {
	final BwMemberFragment fragment;

	ExpansionClickListener(final BwMemberFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(final View v) {
		final Drawable drawable;
		if (!fragment.expanded) {
			fragment.expanded = true;
			// 展开文本
			drawable = CommUtils.getDrawableCompat(fragment.getActivity(), R.drawable.topic_manager_up);
			fragment.expansionText.setText(R.string.expansion_close_tv);
			fragment.guideText.setMaxLines(Integer.MAX_VALUE);
		} else {
			drawable = CommUtils.getDrawableCompat(fragment.getActivity(), R.drawable.topic_manager_down);
			fragment.expanded = false;
			// 关闭文本
			fragment.expansionText.setText(R.string.expansion_tv);
			// Five lines matches the limit ExpansionPreDrawListener applies.
			fragment.guideText.setMaxLines(5);
		}

		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		fragment.expansionText.setCompoundDrawables(null, null, drawable, null);
	}
}
