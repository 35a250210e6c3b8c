/*
 * Switches the load-more footer between its looks by toggling the visibility of its child rows and
 * by starting or clearing the progress rotation.
 */
package com.oblalio.home.helper;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ListView;

import com.oblalio.group.dd.R;

/**
 * The load-more footer (layout more_data) of a plain ListView: 1 loading, 2 no more, 3 idle.
 */
public final class FooterHelper {

	public static void setFooterState(ListView listView, View footer, int state, RotateAnimation animation) {
		// Without a footer there is nothing to change.
		if (footer == null) {
			return;
		}
		View progress = footer.findViewById(R.id.more_data_progress);
		switch (state) {
		case 1:
			footer.setVisibility(View.VISIBLE);
			footer.findViewById(R.id.more_loading_linear).setVisibility(View.VISIBLE);
			footer.findViewById(R.id.more_no_bottom_linear).setVisibility(View.GONE);
			// more_data_tv is hidden only here; state 2 does not show it again.
			footer.findViewById(R.id.more_data_tv).setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			if (animation != null) {
				progress.startAnimation(animation);
			}
			break;
		case 2:
			footer.setVisibility(View.VISIBLE);
			footer.findViewById(R.id.more_loading_linear).setVisibility(View.GONE);
			footer.findViewById(R.id.more_no_bottom_linear).setVisibility(View.VISIBLE);
			// Clearing the animation before hiding the view stops a rotation that state 1 started.
			progress.clearAnimation();
			progress.setVisibility(View.GONE);
			break;
		// Any state other than 1 or 2 hides both rows but leaves the footer's own visibility and
		// more_data_tv as they were.
		default:
			footer.findViewById(R.id.more_loading_linear).setVisibility(View.GONE);
			footer.findViewById(R.id.more_no_bottom_linear).setVisibility(View.GONE);
			progress.clearAnimation();
			progress.setVisibility(View.GONE);
			break;
		}
	}
}
