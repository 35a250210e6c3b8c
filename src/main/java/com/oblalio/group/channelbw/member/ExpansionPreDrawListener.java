/*
 * Before each draw, decides whether the guide needs the expand button. While collapsed, more than
 * five lines shows the button and caps the text at five; five or fewer hides it. Once expanded it
 * changes nothing, and returning true lets the draw proceed.
 */
package com.oblalio.group.channelbw.member;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 展开收起按钮的预绘事件监听器
 * 当没有展开的时候内容最大是5行，展开的时候文字自由扩展
 * 当内容超过5行才有展开按钮，否则没有
 */
final class ExpansionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final BwMemberFragment fragment;

	ExpansionPreDrawListener(final BwMemberFragment f) {
		fragment = f;
	}

	@Override
	public final boolean onPreDraw() {
		if (!fragment.expanded) {
			if (fragment.guideText.getLineCount() > 5) {
				fragment.expansionLayout.setVisibility(View.VISIBLE);
				fragment.guideText.setMaxLines(5);
			} else {
				fragment.expansionLayout.setVisibility(View.GONE);
			}
		}
		return true;
	}
}
