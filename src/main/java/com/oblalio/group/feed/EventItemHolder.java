package com.oblalio.group.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.game.launcher.GameActivityStarter;
import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.channel.model.Channel;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.model.AdInfo;
import com.oblalio.message.model.MessageTopicArgs;

/**
 * A banner row of the topic list: picture, title in the banner's colour and, between banners and
 * topics, a divider. A tap follows the banner's goto type: 1 a topic (args: its uuid), 2 a web
 * page (args: the address), 3 a game (args: game id), 4 a video (args: video id).
 */
final class EventItemHolder implements View.OnClickListener {
	/** Show the picture and the title. */
	static final int DEFAULT_FLAGS = 3;
	/**
	 * Bits of the flags passed to bind. DEFAULT_FLAGS is FLAG_IMAGE | FLAG_TITLE.
	 */
	static final int FLAG_IMAGE = 1;
	static final int FLAG_TITLE = 2;

	final Context context;
	final ImageView imageView;
	final TextView titleText;
	final View divider;
	/**
	 * Set by bind and null before the first bind, which onClick checks.
	 */
	AdInfo ad;

	EventItemHolder(Context context, View itemView) {
		this.context = context;
		imageView = (ImageView) itemView.findViewById(R.id.events_item_img);
		titleText = (TextView) itemView.findViewById(R.id.events_item_title);
		divider = itemView.findViewById(R.id.events_item_divider);
		itemView.setOnClickListener(this);
	}

	final void bind(AdInfo ad, boolean hasDivider, int flags) {
		this.ad = ad;
		String imageUrl = ad.getImageUrl();
		// The picture is hidden when its flag is off or there is no address, so a reused row does
		// not keep a previous banner's picture visible.
		if ((flags & FLAG_IMAGE) != 0 && !TextUtils.isEmpty(imageUrl)) {
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imageUrl, imageView);
		} else {
			imageView.setVisibility(View.GONE);
		}
		if ((flags & FLAG_TITLE) != 0 && !TextUtils.isEmpty(ad.getTitle())) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(ad.getTitle());
			// Colour 1, the default, is the normal text colour; others are red for highlights.
			titleText.setTextColor(context.getResources().getColor(ad.getTitleColor() == 1 ? R.color.color_474747 : R.color.color_ff6e53));
		} else {
			titleText.setVisibility(View.GONE);
		}
		divider.setVisibility(hasDivider ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// A banner with no goto arguments, or a holder built with a non-Activity context, ignores
		// taps.
		if (ad == null || TextUtils.isEmpty(ad.getGotoArgs()) || !(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		switch (ad.getGotoType()) {
		case 1:
			// A channel missing from the local store opens nothing.
			Channel channel = ChannelInfoDao.getChannelById(activity, ad.getFrom());
			if (channel != null) {
				ChatLauncher.openTopic(activity, new MessageTopicArgs(channel, ad.getGotoArgs(), "ChannelMainList", false));
			}
			break;
		case 2:
			GameBannerInfo info = new GameBannerInfo();
			info.setTitle(ad.getTitle());
			info.setUrl(ad.getGotoArgs());
			GameActivityStarter.start(activity, info);
			break;
		case 3:
			ChatLauncher.openGame(activity, ad.getGotoArgs());
			break;
		case 4:
			ChatLauncher.openVideo(activity, ad.getGotoArgs(), 0);
			break;
		// Unknown goto types are ignored.
		default:
			break;
		}
	}
}
