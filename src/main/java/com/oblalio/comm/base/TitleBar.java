package com.oblalio.comm.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblalio.group.dd.R;

/**
 * The title bar included at the top of a screen: back button, title and a text option on the
 * right.
 */
public final class TitleBar {

	private final View backView;
	private final View optionsView;
	private final TextView titleText;
	private final TextView optionsText;

	public TitleBar(Activity activity) {
		// The activity's content view must already include the title layout; otherwise these
		// lookups return null and the setters throw.
		backView = activity.findViewById(R.id.title_back_iv);
		optionsView = activity.findViewById(R.id.title_options_fl);
		titleText = (TextView) activity.findViewById(R.id.title_title_tv);
		optionsText = (TextView) activity.findViewById(R.id.title_options_tv);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * resId must be a string resource id.
	 */
	public void setOptionsText(int resId) {
		optionsText.setText(resId);
	}

	public View getBackView() {
		return backView;
	}

	public View getOptionsView() {
		return optionsView;
	}
}
