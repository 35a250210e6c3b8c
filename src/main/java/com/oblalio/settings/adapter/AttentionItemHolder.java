package com.oblalio.settings.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;

/**
 * Holds the views of one attention list row and binds a UserInfo to them; clicking the row is
 * handled by a LabelClickListener.
 */
public final class AttentionItemHolder {
	Context context;

	private ImageView headImage;

	private TextView nameText;

	private TextView descText;

	private View redDot;

	UserInfo owner;

	private View itemView;

	private d_2 imageOptions;

	public AttentionItemHolder(Context context, View itemView) {
		this.context = context;
		this.itemView = itemView;

		headImage = (ImageView) itemView
				.findViewById(R.id.my_attention_item_head_imageV);
		nameText = (TextView) itemView
				.findViewById(R.id.my_attention_item_name_textV);
		descText = (TextView) itemView
				.findViewById(R.id.my_attention_item_desc_textV);
		redDot = (View) itemView.findViewById(R.id.my_attention_item_red_dot);
		this.itemView.setOnClickListener(new LabelClickListener(this));

		e_2 builder = new e_2();
		// Image options are built once per holder and reused for every bind; one default icon is
		// set for all three placeholder slots.
		imageOptions = builder
				.a(R.drawable.default_channel_icon)
				.b(R.drawable.default_channel_icon)
				.c(R.drawable.default_channel_icon)
				.a(com.c.a.b.a.e.EXACTLY).a(true)
				.b().a(Bitmap.Config.ARGB_8888)
				.a(new com.c.a.b.c.c(100)).e();
	}

	/**
	 * A null topic leaves the row unchanged. Empty name or description fields keep the old text,
	 * so a recycled row can show stale values.
	 */
	public void bind(UserInfo topic) {
		if (topic != null) {
			owner = topic;
			if (!TextUtils.isEmpty(topic.getName()))
				nameText.setText(topic.getName());
			if (!TextUtils.isEmpty(topic.getDescription()))
				descText.setText(topic.getDescription());
			if (topic.hasUpdate())
				redDot.setVisibility(View.VISIBLE);
			else
				redDot.setVisibility(View.GONE);

			f_2.a().a(topic.getIconUrl(), headImage, imageOptions);
		}
	}

}
