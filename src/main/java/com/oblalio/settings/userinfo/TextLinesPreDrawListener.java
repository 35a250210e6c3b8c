/*
 * Before a draw, while headerScrolled is false and an introduction exists, checks its wrapped
 * lines. Above collapsedLines, e.g. 5 against 3, it shows the expand arrow and clamps the text to
 * 3 lines; otherwise it hides the arrow. It then calls markHeaderScrolled, and returning true lets
 * the draw proceed.
 */
package com.oblalio.settings.userinfo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

final class TextLinesPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

		final UpUserActivity activity;

		TextLinesPreDrawListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final boolean onPreDraw() {
			if( !activity.headerScrolled && activity.userInfo != null && !TextUtils.isEmpty(activity.userInfo.getIntroduce()) ) {
				if( activity.introduceTv.getLineCount() > activity.collapsedLines ) {
					activity.introduceOpenImg.setVisibility(View.VISIBLE);
					activity.introduceTv.setMaxLines(activity.collapsedLines);
				}
				else
					activity.introduceOpenImg.setVisibility(View.GONE);

				UpUserActivity.markHeaderScrolled(activity);
			}

			return true;
		}
	}
