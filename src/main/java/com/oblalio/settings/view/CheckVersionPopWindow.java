/*
 * Builds a popup from the c_check_version_popwindow layout, keeps references to its text view and
 * background layout, and sizes it to its content. It takes focus and closes on touches outside it;
 * dismiss only forwards to the superclass.
 */
package com.oblalio.settings.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalio.group.dd.R;

public final class CheckVersionPopWindow extends PopupWindow {

	private View contentView;

	private TextView messageView;
	
	private LinearLayout bgLayout;
	
	@SuppressLint("InflateParams") 
	public CheckVersionPopWindow(Context mContext) {
		super(mContext);

		this.contentView = LayoutInflater.from(mContext).inflate(R.layout.c_check_version_popwindow, null);
		this.messageView = ((TextView) this.contentView.findViewById(R.id.text));
		this.bgLayout = (LinearLayout) contentView.findViewById(R.id.popbg_layout);
		
		// A value of -2 is WRAP_CONTENT, so the popup takes the size of the inflated layout.
		setWidth(-2);
		setHeight(-2);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setTouchable(true);
		setContentView(this.contentView);
	}

	@Override
	public final void dismiss() {
		super.dismiss();
	}

}
