/*
 * Binds one section header of the reply list from a Bundle. It uses a title, an optional bottom
 * line and an optional sort label. When a sort label is present, taps go to the hosting Context,
 * but only if that Context is a View.OnClickListener.
 */
package com.oblalio.message.reply.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblalio.group.dd.R;

/**
 * A section header of the reply list (Bundle title, showBottomLine, sortText). With a sort text
 * it shows the sort control, whose taps go to the screen (ReplyActivity.onClick).
 */
public final class ReplyTypeHolder {
	private final Context context;
	private final TextView titleText;
	private final View bottomLine;
	private final View modeLayout;
	private final TextView modeText;

	public ReplyTypeHolder(Context context, View view) {
		this.context = context;
		titleText = (TextView) view.findViewById(R.id.msg_reply_reply_type_title_txt);
		bottomLine = view.findViewById(R.id.msg_reply_reply_type_bottom_line);
		modeLayout = view.findViewById(R.id.msg_reply_reply_type_mode_lin);
		modeText = (TextView) view.findViewById(R.id.msg_reply_reply_type_mode_txt);
	}

	public void bind(Bundle data) {
		String title = data.getString("title");
		titleText.setText(title);
		// A missing or empty title hides the title view.
		titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		// Missing key reads as false, so the line stays hidden unless asked for.
		bottomLine.setVisibility(data.getBoolean("showBottomLine", false) ? View.VISIBLE : View.GONE);
		String sortText = data.getString("sortText");
		if (TextUtils.isEmpty(sortText)) {
			modeLayout.setVisibility(View.GONE);
			// Removing the listener keeps a reused header from acting on taps after its sort text
			// is gone.
			modeLayout.setOnClickListener(null);
		} else {
			modeLayout.setVisibility(View.VISIBLE);
			modeText.setText(sortText);
			// A Context that is not a click listener leaves the control visible but without a tap
			// handler.
			if (context instanceof View.OnClickListener) {
				modeLayout.setOnClickListener((View.OnClickListener) context);
			}
		}
	}
}
